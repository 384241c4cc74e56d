package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 首页资讯: one news column of the home page with its articles.
 */
public class NewsBean implements Serializable {
    @JSONField(name = "newsLists")
    private List<NewsList> newsLists;

    public List<NewsList> getNewsLists() {
        return newsLists;
    }

    public void setNewsLists(List<NewsList> newsLists) {
        this.newsLists = newsLists;
    }
}
