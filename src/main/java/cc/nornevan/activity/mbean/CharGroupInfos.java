package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 首页社群分组: one entry of the "chatGroups" array, a titled group of chat rooms.
 */
public class CharGroupInfos implements Serializable {
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "desc")
    private String desc;
    /**
     * the chat rooms of the group, shown as its children
     */
    @JSONField(name = "list")
    private List<ChatRoomChildInfo> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<ChatRoomChildInfo> getList() {
        return list;
    }

    public void setList(List<ChatRoomChildInfo> list) {
        this.list = list;
    }
}
