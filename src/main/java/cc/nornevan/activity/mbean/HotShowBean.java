package cc.nornevan.activity.mbean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 热门搜索 saved locally (xUtils DbManager), shown on the search screen.
 */
@Table(name = "hot_show")
public class HotShowBean {
    @Column(name = "_id", isId = true)
    private int id;
    @Column(name = "hotTitle")
    private String hotTitle;

    public String getHotTitle() {
        return hotTitle;
    }

    public void setHotTitle(String hotTitle) {
        this.hotTitle = hotTitle;
    }
}
