package cc.nornevan.activity.mbean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 搜索历史: one search text saved in the local table (xUtils DbManager).
 */
@Table(name = "history_show")
public class HistoryShowBean {
    @Column(name = "_id", isId = true)
    private int id;
    @Column(name = "content")
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
