/*
 * Wraps a page of video resumes: the top-level count key goes to videoCount and the body array
 * becomes a list of HomeVideoResumeInfo, parsed through JsonParser as the @HttpResponse annotation
 * directs.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 视频简历列表
 */
@HttpResponse(parser = JsonParser.class)
public class HomeVideoResumeBean extends BaseBean{

    /**
     * 视频简历的总数
     */
    @JSONField(name = "count")
    private String videoCount;

    /**
     * A missing body key leaves this null rather than an empty list, so check it before iterating.
     */
    @JSONField(name = "body")
    private List<HomeVideoResumeInfo> videoResumeInfoList;

    public String getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public void setVideoResumeInfoList(List<HomeVideoResumeInfo> videoResumeInfoList) {
        this.videoResumeInfoList = videoResumeInfoList;
    }

    public List<HomeVideoResumeInfo> getVideoResumeInfoList() {
        return videoResumeInfoList;
    }
}
