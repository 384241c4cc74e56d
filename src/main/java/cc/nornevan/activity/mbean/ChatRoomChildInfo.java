package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One chat room inside a CharGroupInfos group. rcount is the reader count as text;
 * msgflag "0" marks unread messages.
 */
public class ChatRoomChildInfo implements Serializable {
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "rcount")
    private String rcount;
    @JSONField(name = "msgflag")
    private String msgflag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRcount() {
        return rcount;
    }

    public void setRcount(String rcount) {
        this.rcount = rcount;
    }

    public String getMsgflag() {
        return msgflag;
    }

    public void setMsgflag(String msgflag) {
        this.msgflag = msgflag;
    }
}
