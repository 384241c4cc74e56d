/*
 * Gathers the parts of one video detail: evaluations under "list", recommended topics under
 * "recommend", and a single info object under "info".
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PlayVideoDetialBean implements Serializable {
    /**
     * Named body but bound from the "list" key, not from "body".
     */
    @JSONField(name = "list")
    private List<VideoEvaluate> body;
    @JSONField(name = "recommend")
    private List<PLayingVideoRecomendEve> recomendEveList;
    /**
     * Despite its name, this holds a single HomeVideoResumeInfo object rather than a list.
     */
    @JSONField(name = "info")
    private HomeVideoResumeInfo chatRoomDescList;

    public List<VideoEvaluate> getBody() {
        return body;
    }

    public void setBody(List<VideoEvaluate> body) {
        this.body = body;
    }

    public List<PLayingVideoRecomendEve> getRecomendEveList() {
        return recomendEveList;
    }

    public void setRecomendEveList(List<PLayingVideoRecomendEve> recomendEveList) {
        this.recomendEveList = recomendEveList;
    }

    public HomeVideoResumeInfo getChatRoomDescList() {
        return chatRoomDescList;
    }

    public void setChatRoomDescList(HomeVideoResumeInfo chatRoomDescList) {
        this.chatRoomDescList = chatRoomDescList;
    }
}
