/*
 * Holds one entry of a user's participation in a topic. It combines the topic's title, cover, type
 * and link with the user's own content, time and profile fields, each bound to a JSON key by
 * @JSONField. All 17 values are Strings, and every field has exactly one getter and one setter
 * with no logic. The code tables in the field notes for topicType and addv are documentation only,
 * since nothing in the class checks or maps them.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MyEvaluateInfo implements Serializable{

    /**
     * 死活圈标签
     */
    @JSONField(name = "classifyName")
    private String classifyName;
    /**
     * 当前坐诊状态
     */
    @JSONField(name = "dutyDoctorStatus")
    private String dutyDoctorStatus;
    /**
     * 评论数
     */
    @JSONField(name = "comCount")
    private String comCount;
    /**
     * 跳转URL
     */
    @JSONField(name = "h5Url")
    private String h5Url;
    /**
     * 话题标题
     */
    @JSONField(name = "topicTitle")
    private String topicTitle;
    /**
     * 用户认证标识 0.未认证 1.已认证
     */
    @JSONField(name = "addv")
    private String addv;
    /**
     * 话题种类 专业话题 ：1 话题类型: 普通话题：2 医学圈：3 死活圈：4
     */
    @JSONField(name = "topicType")
    private String topicType;
    /**
     * 用户ID
     */
    @JSONField(name = "userId")
    private String userId;
    /**
     * 医生ID
     */
    @JSONField(name = "doctorId")
    private String doctorId;
    /**
     * 参与内容
     */
    @JSONField(name = "content")
    private String content;
    /**
     * ID
     */
    @JSONField(name = "id")
    private String id;
    /**
     * 医生图标
     */
    @JSONField(name = "logo")
    private String logo;
    /**
     * 参与话题内容
     */
    @JSONField(name = "topicContent")
    private String topicContent;
    /**
     * 姓名
     */
    @JSONField(name = "name")
    private String name;
    /**
     * 话题ID
     */
    @JSONField(name = "topicId")
    private String topicId;
    /**
     * 参与时间
     */
    @JSONField(name = "ctime")
    private String ctime;
    /**
     * 话题封面
     */
    @JSONField(name = "topicLogo")
    private String topicLogo;

    /**
     * The field note links this label to topicType 4. The class does not check topicType, so
     * classifyName may be null or set for any type, and callers should check both values.
     */
    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public void setDutyDoctorStatus(String dutyDoctorStatus) {
        this.dutyDoctorStatus = dutyDoctorStatus;
    }

    public String getDutyDoctorStatus() {
        return dutyDoctorStatus;
    }

    public void setComCount(String comCount) {
        this.comCount = comCount;
    }

    public String getComCount() {
        return comCount;
    }

    /**
     * The key is "h5Url" with a capital U, unlike "h5url" in MallHomeImage. The two beans do not
     * share key names, so annotations copied between them need care.
     */
    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }


    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }


    /**
     * Only "0" and "1" are documented. Because the field is a String, an absent key leaves null,
     * which callers should treat apart from "0".
     */
    public void setAddv(String addv) {
        this.addv = addv;
    }

    public String getAddv() {
        return addv;
    }

    /**
     * Codes 1 to 4 follow the field note. The value is stored as text, so switch on the string and
     * keep a default branch for unknown or null values.
     */
    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getTopicType() {
        return topicType;
    }

    /**
     * userId and doctorId come from separate keys and are set independently. Nothing here requires
     * either to be present or relates one to the other.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getUserId() {
        return userId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setTopicLogo(String topicLogo) {
        this.topicLogo = topicLogo;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public String getName() {
        return name;
    }

    public String getTopicId() {
        return topicId;
    }

    /**
     * Returned as the payload's text; no date parsing or time zone handling happens in this class.
     */
    public String getCtime() {
        return ctime;
    }

    public String getTopicLogo() {
        return topicLogo;
    }


}
