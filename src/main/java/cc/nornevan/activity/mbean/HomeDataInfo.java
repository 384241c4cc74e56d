/*
 * Gathers the home screen's sections from one JSON object. fastjson fills each list field from the
 * key in its @JSONField, with element types such as HealthyVoiceInfo, InquiryInfo and NewsBean.
 * Unlike the response beans, it carries no @HttpResponse annotation and does not extend BaseBean.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * description:首页其他身数据封装
 */
public class HomeDataInfo implements Serializable {

    /**
     * Field names differ from their keys: chatGroups becomes charGroupInfosList, topAds becomes
     * adHomeList, and article becomes toutiaoInfoList. Search by key when tracing server data.
     */
    @JSONField(name = "chatGroups")
    private List<CharGroupInfos> charGroupInfosList;

    @JSONField(name = "topAds")
    private List<MallHomeImage> adHomeList;

    /**
     * title holds TopTitleInfo items from topTitle; it is a list despite the singular name.
     */
    @JSONField(name="topTitle")
    private List<TopTitleInfo> title;
    /**
     * The key is inquirylist with a lowercase l, while DoctorDetialInfoBean reads inquiryList for
     * the same element type.
     */
    @JSONField(name = "inquirylist")
    private List<InquiryInfo> questionList;
    @JSONField(name = "onlineDoctor")
    private List<HomeDutyDoctorInfo> dutyDoctorInfoList;
    @JSONField(name = "healthVoice")
    private List<HealthyVoiceInfo> healthyVoiceInfoList;
    @JSONField(name = "article")
    private List<HomeToutiaoInfo> toutiaoInfoList;
    @JSONField(name = "video")
    private List<HomeVideoInfo> videoInfos;
    @JSONField(name = "news")
    private List<NewsBean> newsBeans;

    /**
     * Every list is null until set, either by fastjson or by a setter, so check for null as well
     * as for empty before iterating a section.
     */
    public List<NewsBean> getNewsBeans() {
        return newsBeans;
    }

    public void setNewsBeans(List<NewsBean> newsBeans) {
        this.newsBeans = newsBeans;
    }

    public List<HomeToutiaoInfo> getToutiaoInfoList() {
        return toutiaoInfoList;
    }

    public void setToutiaoInfoList(List<HomeToutiaoInfo> toutiaoInfoList) {
        this.toutiaoInfoList = toutiaoInfoList;
    }

    public void setVideoInfos(List<HomeVideoInfo> videoInfos) {
        this.videoInfos = videoInfos;
    }


    public List<HomeVideoInfo> getVideoInfos() {
        return videoInfos;
    }

    public List<MallHomeImage> getAdHomeList() {
        return adHomeList;
    }

    public void setAdHomeList(List<MallHomeImage> adHomeList) {
        this.adHomeList = adHomeList;
    }

    public void setTitle(List<TopTitleInfo> title) {
        this.title = title;
    }

    public void setQuestionList(List<InquiryInfo> questionList) {
        this.questionList = questionList;
    }

    public void setDutyDoctorInfoList(List<HomeDutyDoctorInfo> dutyDoctorInfoList) {
        this.dutyDoctorInfoList = dutyDoctorInfoList;
    }

    public void setHealthyVoiceInfoList(List<HealthyVoiceInfo> healthyVoiceInfoList) {
        this.healthyVoiceInfoList = healthyVoiceInfoList;
    }

    public List<TopTitleInfo> getTitle() {
        return title;
    }

    public List<InquiryInfo> getQuestionList() {
        return questionList;
    }

    public List<HomeDutyDoctorInfo> getDutyDoctorInfoList() {
        return dutyDoctorInfoList;
    }

    public List<HealthyVoiceInfo> getHealthyVoiceInfoList() {
        return healthyVoiceInfoList;
    }

    public List<CharGroupInfos> getCharGroupInfosList() {
        return charGroupInfosList;
    }

    public void setCharGroupInfosList(List<CharGroupInfos> charGroupInfosList) {
        this.charGroupInfosList = charGroupInfosList;
    }
}
