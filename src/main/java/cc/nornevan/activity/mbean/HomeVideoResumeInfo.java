/*
 * Holds one video resume entry from the body array of a resume list response, filled by fastjson
 * using the key in each field's @JSONField annotation. It shares most keys with the detail bean
 * and adds icoTag, length and an integer count. It implements Serializable, so entries can go
 * through Java serialization. Every value is a String except count (int) and playdate (long),
 * which default to 0 when their keys are absent.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 视频简历信息
 */
public class HomeVideoResumeInfo implements Serializable{

    @JSONField(name = "JobTitle")
    private String JobTitle;

    @JSONField(name = "Skilled")
    private String Skilled;

    @JSONField(name = "applycount")
    private String applycount;

    @JSONField(name = "applyinfo")
    private String applyinfo;

    /**
     * Key and property are both applystatus here, unlike applyFlag in the detail bean, so code
     * moving values between the two classes has to map the names by hand.
     */
    @JSONField(name = "applystatus")
    private String applystatus;

    /**
     * Declared as a single String, not a list of comments.
     */
    @JSONField(name = "comments")
    private String comments;

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "costFlag")
    private String costFlag;

    /**
     * This per-entry count is an int, whereas the list-level count in HomeVideoResumeBean is a
     * String; both come from a key named count at different levels of the JSON.
     */
    @JSONField(name = "count")
    private int count;

    /**
     * Counters such as dzcount, applycount and rcount are strings, so "0" and a missing key (null)
     * are different values, and numeric use needs parsing.
     */
    @JSONField(name = "dzcount")
    private String dzcount;

    @JSONField(name = "dzstatus")
    private String dzstatus;

    @JSONField(name = "enddate")
    private String enddate;

    @JSONField(name = "followStatus")
    private String followStatus;

    @JSONField(name = "groupId")
    private String groupId;

    /**
     * The h5content, h5logo, h5title and h5url group is mapped as four independent strings;
     * nothing here requires them to be set together.
     */
    @JSONField(name = "h5content")
    private String h5content;

    @JSONField(name = "h5logo")
    private String h5logo;

    @JSONField(name = "h5title")
    private String h5title;

    @JSONField(name = "h5url")
    private String h5url;

    @JSONField(name = "hospital")
    private String hospital;

    /**
     * Same key as in HomeVideoInfo; the detail bean declares no icoTag field.
     */
    @JSONField(name = "icoTag")
    private String icoTag;

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "imgurl")
    private String imgurl;

    @JSONField(name = "intro")
    private String intro;

    /**
     * Kept as a string in whatever format the server sends, so parse it before comparing lengths.
     */
    @JSONField(name = "length")
    private String length;

    @JSONField(name = "logo")
    private String logo;

    @JSONField(name = "name")
    private String name;

    /**
     * An absent key leaves 0, since a primitive cannot hold null.
     */
    @JSONField(name = "playdate")
    private long playdate;

    @JSONField(name = "playstatus")
    private String playstatus;


    @JSONField(name = "rcount")
    private String  rcount;

    @JSONField(name = "time")
    private String time;

    @JSONField(name = "title")
    private String title;

    @JSONField(name="toUserId")
    private String toUserId;

    @JSONField(name = "videourl")
    private String videourl;

    public String getIcoTag() {
        return icoTag;
    }

    public void setIcoTag(String icoTag) {
        this.icoTag = icoTag;
    }

    public String getDzstatus() {
        return dzstatus;
    }

    public void setDzstatus(String dzstatus) {
        this.dzstatus = dzstatus;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getDzcount() {
        return dzcount;
    }

    public void setDzcount(String dzcount) {
        this.dzcount = dzcount;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public int getCount() {
        return count;
    }

    /**
     * Primitive setter: callers cannot mark the count unknown, only set a number, with 0 as the
     * default.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getSkilled() {
        return Skilled;
    }

    /**
     * The parameter differs from the Skilled field only by case, which lets the assignment omit
     * this; renaming it to Skilled would leave the field unchanged.
     */
    public void setSkilled(String skilled) {
        Skilled = skilled;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    /**
     * Same case-only naming as setSkilled; the parameter must not be renamed to JobTitle.
     */
    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getApplyinfo() {
        return applyinfo;
    }

    public void setApplyinfo(String applyinfo) {
        this.applyinfo = applyinfo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getLength() {
        return length;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public void setApplystatus(String applystatus) {
        this.applystatus = applystatus;
    }

    public String getTitle() {
        return title;
    }

    public String getApplystatus() {
        return applystatus;
    }

    public void setH5title(String h5title) {
        this.h5title = h5title;
    }

    public String getH5title() {
        return h5title;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setCostFlag(String costFlag) {
        this.costFlag = costFlag;
    }

    public void setApplycount(String applycount) {
        this.applycount = applycount;
    }

    public void setPlaystatus(String playstatus) {
        this.playstatus = playstatus;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setH5logo(String h5logo) {
        this.h5logo = h5logo;
    }

    public void setH5content(String h5content) {
        this.h5content = h5content;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setPlaydate(long playdate) {
        this.playdate = playdate;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setRcount(String rcount) {
        this.rcount = rcount;
    }

    public String getLogo() {
        return logo;
    }

    public String getCostFlag() {
        return costFlag;
    }

    public String getApplycount() {
        return applycount;
    }

    public String getPlaystatus() {
        return playstatus;
    }

    public String getH5url() {
        return h5url;
    }

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getH5logo() {
        return h5logo;
    }

    public String getH5content() {
        return h5content;
    }

    public String getName() {
        return name;
    }

    public String getEnddate() {
        return enddate;
    }

    public long getPlaydate() {
        return playdate;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getRcount() {
        return rcount;
    }
}
