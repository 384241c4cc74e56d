/*
 * Describes one video activity entry, mapped from JSON by fastjson through each field's @JSONField
 * key. Unlike the response beans here, it neither extends BaseBean nor carries an @HttpResponse
 * annotation of its own. It implements Serializable, so instances can go through Java
 * serialization with their field values intact. Its keys are a subset of the detail bean's keys
 * plus icoTag, and every value is a String except playdate.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 视频活动信息
 */
public class HomeVideoInfo implements Serializable{

    @JSONField(name = "JobTitle")
    private String JobTitle;

    @JSONField(name = "applycount")
    private String applycount;
    /**
     * Here the Java name matches the applystatus key, unlike applyFlag in the detail bean, so the
     * accessors are getApplystatus and setApplystatus.
     */
    @JSONField(name = "applystatus")
    private String applystatus;   // 申请状态

    @JSONField(name = "costFlag")
    private String costFlag;  // 付费标识

    @JSONField(name = "department")
    private String department;

    @JSONField(name = "dzcount")
    private String dzcount;

    @JSONField(name = "enddate")
    private String enddate;


    @JSONField(name = "hospital")
    private String hospital;

    /**
     * The detail bean declares no icoTag field, so a detail response never supplies this value.
     */
    @JSONField(name = "icoTag")
    private String icoTag;


    @JSONField(name = "id")
    private String id;

    @JSONField(name = "logo")
    private String logo;

    @JSONField(name = "name")
    private String name;

    /**
     * Primitive long: when the key is absent it stays 0, not null.
     */
    @JSONField(name = "playdate")
    private long playdate;

    @JSONField(name = "playstatus")
    private String playstatus;  // 播放状态

    @JSONField(name = "rcount")
    private String rcount;

    @JSONField(name = "time")
    private String time;

    @JSONField(name = "title")
    private String title;

    public String getIcoTag() {
        return icoTag;
    }

    public void setIcoTag(String icoTag) {
        this.icoTag = icoTag;
    }

    public String getDzcount() {
        return dzcount;
    }

    public void setDzcount(String dzcount) {
        this.dzcount = dzcount;
    }

    public String getRcount() {
        return rcount;
    }

    public void setRcount(String rcount) {
        this.rcount = rcount;
    }

    public String getApplystatus() {
        return applystatus;
    }

    public void setApplystatus(String applystatus) {
        this.applystatus = applystatus;
    }

    public String getLogo() {
        return logo;
    }

    public String getCostFlag() {
        return costFlag;
    }

    public String getDepartment() {
        return department;
    }

    public String getApplycount() {
        return applycount;
    }

    public String getPlaystatus() {
        return playstatus;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public long getPlaydate() {
        return playdate;
    }

    public String getHospital() {
        return hospital;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setCostFlag(String costFlag) {
        this.costFlag = costFlag;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setApplycount(String applycount) {
        this.applycount = applycount;
    }

    public void setPlaystatus(String playstatus) {
        this.playstatus = playstatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    /**
     * Assigns without this because the parameter name differs from the field by case; a parameter
     * named JobTitle would shadow the field and the assignment would change nothing.
     */
    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    public void setPlaydate(long playdate) {
        this.playdate = playdate;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }
}
