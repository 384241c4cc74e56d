/*
 * Holds one item of the health-voice list: HomeDataInfo reads the healthVoice key into a list of
 * these. fastjson fills each of the fifteen String fields from the key named in its @JSONField. No
 * field is parsed or checked, so numbers and URLs arrive as raw text, and any field may be null
 * when its key is missing. Serializable lets an item be passed through Java serialization.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * <p>
 * description:康话MIHO数据
 */
public class HealthyVoiceInfo implements Serializable{

    @JSONField(name = "addv")
    private String addv;
    @JSONField(name = "img")
    private String img;
    @JSONField(name = "expert")
    private String expert;
    @JSONField(name = "classify")
    private String classify;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "department")
    private String department;
    /**
     * voiceUrl, titleImgUrl and h5Url are stored as the server sends them; nothing here checks
     * that they are well-formed.
     */
    @JSONField(name = "voiceUrl")
    private String voiceUrl;
    /**
     * id is a String, so compare identifiers with equals rather than ==.
     */
    @JSONField(name = "id")
    private String id;
    /**
     * The key here is lowercase jobTitle, while DoctorDetialInfoBean reads JobTitle, so check the
     * case before copying a mapping between classes.
     */
    @JSONField(name = "jobTitle")
    private String jobTitle;
    @JSONField(name = "titleImgUrl")
    private String titleImgUrl;
    /**
     * listenCount is text; parse it with a null check before counting or sorting numerically.
     */
    @JSONField(name = "listenCount")
    private String listenCount;
    @JSONField(name = "ctime")
    private String ctime;
    @JSONField(name = "ioc")
    private String ioc;
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "h5Url")
    private String h5Url;



    /**
     * Every accessor only reads or writes its own field, with no copying or validation.
     */
    public void setIoc(String ioc) {
        this.ioc = ioc;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getIoc() {
        return ioc;
    }

    public String getCtime() {
        return ctime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getContent() {
        return content;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setAddv(String addv) {
        this.addv = addv;
    }

    public String getAddv() {
        return addv;
    }

    public void setTitleImgUrl(String titleImgUrl) {
        this.titleImgUrl = titleImgUrl;
    }

    public String getTitleImgUrl() {
        return titleImgUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getListenCount() {
        return listenCount;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setListenCount(String listenCount) {
        this.listenCount = listenCount;
    }

    public void setExpert(String expert) {
        this.expert = expert;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getExpert() {
        return expert;
    }

    public String getClassify() {
        return classify;
    }

    public String getTitle() {
        return title;
    }

    public String getDepartment() {
        return department;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getImg() {
        return img;
    }
}
