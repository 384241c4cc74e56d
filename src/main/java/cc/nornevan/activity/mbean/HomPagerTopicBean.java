/*
 * Parses a response whose body array fastjson turns into a list of HomePagerTopicInfo, with
 * JsonParser chosen by the xUtils annotation.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * <p>
 * description:首页展示的话题
 */
@HttpResponse(parser = JsonParser.class)
public class HomPagerTopicBean extends BaseBean{

    public void setPagerTopicInfos(List<HomePagerTopicInfo> pagerTopicInfos) {
        this.pagerTopicInfos = pagerTopicInfos;
    }

    public List<HomePagerTopicInfo> getPagerTopicInfos() {
        return pagerTopicInfos;
    }

    /**
     * Mapped from body. Declaring it below the accessors makes no difference to parsing, and it is
     * null when body is missing.
     */
    @JSONField(name = "body")
    private List<HomePagerTopicInfo> pagerTopicInfos;


}
