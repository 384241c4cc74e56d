package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import org.xutils.http.annotation.HttpResponse;

/**
 * 报名/购买直播的结果: the order made for the video; orderId comes from BaseBean.
 */
@HttpResponse(parser = JsonParser.class)
public class VideoToApplyBean extends BaseBean {
    @JSONField(name = "videoId")
    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
