/*
 * Response object for a follow or fan list, parsed through JsonParser per @HttpResponse. The JSON
 * "body" array fills infoList with MyFocusAndFansInfo entries. The same object also carries the
 * totals followCount and fansCount and a profile block read from top-level keys. Every value is a
 * String bound by its @JSONField name, and getName and setName override members of BaseBean.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 实现<我关注的人>功能
 */

@HttpResponse(parser = JsonParser.class)
public class MyFocusAndFansBean extends BaseBean {
    /**
     * Only the "body" array lands here. The counts and profile values below are separate top-level
     * keys, so an empty or missing list leaves them as parsed.
     */
    @JSONField(name = "body")
    private List<MyFocusAndFansInfo> infoList;

    /**
     * 关注数
     */
    @JSONField(name = "followCount")
    private String followCount;
    /**
     * 粉丝数
     */
    @JSONField(name = "fansCount")
    private String fansCount;
    /**
     * 关键字
     */
    @JSONField(name = "keyword")
    private String keyword;
    /**
     * 是否关注了 1:是 0:否
     */
    @JSONField(name = "followStatus")
    private String followStatus;
    /**
     * 昵称
     */
    @JSONField(name = "name")
    private String name;
    /**
     * 简介
     */
    @JSONField(name = "intro")
    private String intro;
    /**
     * 当前坐诊状态
     */
    @JSONField(name = "dutyDoctorStatus")
    private String dutyDoctorStatus;
    /**
     * 职称
     */
    @JSONField(name = "jobTitle")
    private String jobTitle;
    /**
     * 擅长
     */
    @JSONField(name = "skilled")
    private String skilled;

    /**
     * 角色标识 角色 1、患者2、医生3、护理4、线下机构5、线上机构6、投资机构7、生物制药  8、器械厂商9、投资人10、科研单位11、协会12、政府
     */
    @JSONField(name = "usertype")
    private String usertype;

    /**
     * 问诊数
     */
    @JSONField(name = "inquiryCount")
    private String inquiryCount;

    /**
     * 话题数
     */
    @JSONField(name = "topicCount")
    private String topicCount;
    /**
     * 视频数
     */
    @JSONField(name = "videoCount")
    private String videoCount;
    /**
     * 医生头像
     */
    @JSONField(name = "logo")
    private String logo;
    /**
     * 个性签名
     */
    @JSONField(name = "sign")
    private String sign;

    /**
     * Holds the "keyword" key if the payload has one; nothing here filters infoList by it.
     */
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getDutyDoctorStatus() {
        return dutyDoctorStatus;
    }

    public void setDutyDoctorStatus(String dutyDoctorStatus) {
        this.dutyDoctorStatus = dutyDoctorStatus;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getSkilled() {
        return skilled;
    }

    public void setSkilled(String skilled) {
        this.skilled = skilled;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * The role codes run from 1 to 12, as the field note lists. The class only stores the text, so
     * any role-based branch needs a default for null or codes outside that list.
     */
    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getInquiryCount() {
        return inquiryCount;
    }

    public void setInquiryCount(String inquiryCount) {
        this.inquiryCount = inquiryCount;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public void setTopicCount(String topicCount) {
        this.topicCount = topicCount;
    }

    public String getTopicCount() {
        return topicCount;
    }

    /**
     * Per the field note, "1" means followed and "0" means not. Compare with equals, since the
     * value stays a String and is null when the key is missing.
     */
    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Overrides BaseBean's setName, so a call through a BaseBean reference writes this class's own
     * field bound to the "name" key. There is no super call, so any name the base class stores is
     * left unchanged.
     */
    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Likewise overrides BaseBean's getName and returns only this class's field, so callers never
     * see a name kept by the base class.
     */
    @Override
    public String getName() {
        return name;
    }

    public String getSign() {
        return sign;
    }

    public void setInfoList(List<MyFocusAndFansInfo> infoList) {
        this.infoList = infoList;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public List<MyFocusAndFansInfo> getInfoList() {
        return infoList;
    }

    /**
     * Totals are text such as "30". Parse them before doing arithmetic, and guard against null and
     * non-numeric input, both of which Integer.parseInt rejects.
     */
    public String getFollowCount() {
        return followCount;
    }

    public String getFansCount() {
        return fansCount;
    }
}
