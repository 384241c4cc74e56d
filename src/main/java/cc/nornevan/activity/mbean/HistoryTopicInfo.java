/*
 * Fastjson bean for one chat group entry; the four String fields map to JSON keys of the same name
 * and the accessors pass them through with no conversion.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One chat group of a community. topFlag "0" = not pinned; msgflag "0" = has unread messages.
 */
public class HistoryTopicInfo implements Serializable {
    @JSONField(name = "groupId")
    private String groupId;
    @JSONField(name = "name")
    private String name;
    /**
     * Flags are text: test with "0".equals(getTopFlag()) or "0".equals(getMsgflag()), which gives
     * false rather than throwing when the key was missing.
     */
    @JSONField(name = "topFlag")
    private String topFlag;
    @JSONField(name = "msgflag")
    private String msgflag;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(String topFlag) {
        this.topFlag = topFlag;
    }

    public String getMsgflag() {
        return msgflag;
    }

    public void setMsgflag(String msgflag) {
        this.msgflag = msgflag;
    }
}
