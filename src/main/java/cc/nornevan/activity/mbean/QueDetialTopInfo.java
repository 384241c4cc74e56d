/*
 * Holds the header data of a question detail: the question text and keyword, the user and the
 * doctor with their names, images and title, plus status flags, counts and a block of H5 fields.
 * fastjson fills each field from the key in its annotation wherever the field is declared, so
 * fields placed between the accessors bind the same way as those at the top. All values, counts
 * and flags included, are plain strings. Missing keys leave null, and nothing here validates or
 * converts them.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 咨询详情的头部信息
 */
public class QueDetialTopInfo implements Serializable {

    @JSONField(name = "doctorName")
    private String doctorName;
    @JSONField(name = "img")
    private String img;
    @JSONField(name = "userId")
    private String userId;
    @JSONField(name = "doctorId")
    private String doctorId;
    @JSONField(name = "failure")
    private String failure;
    @JSONField(name = "userName")
    private String userName;
    /**
     * Both the key "JobTitle" and the field start with a capital J, unlike every other key in this
     * class.
     */
    @JSONField(name = "JobTitle")
    private String JobTitle;
    @JSONField(name = "question")
    private String question;
    @JSONField(name = "keyword")
    private String keyword;
    @JSONField(name = "imgStatus")
    private String imgStatus;
    @JSONField(name = "userType")
    private String userType;
    @JSONField(name = "dutyDoctorStatus")
    private String dutyDoctorStatus;
    /**
     * Holds the user's logo; the doctor's logo is the separate doctorlogo field declared at the
     * end of the class.
     */
    @JSONField(name ="userlogo")
    private String userlogo;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getAddv() {
        return addv;
    }

    public void setAddv(String addv) {
        this.addv = addv;
    }

    /**
     * Declared after its accessors. Field position does not affect which key fills it, so moving
     * this declaration changes nothing at runtime.
     */
    @JSONField(name ="addv")
    private String addv;
    @JSONField(name ="dzcount")
    private String dzcount;
    @JSONField(name ="dzstatus")
    private String dzstatus;
    /**
     * Like dzcount, a count carried as text. Parse it before comparing numerically, since as
     * strings "10" sorts before "9".
     */
    @JSONField(name ="plcount")
    private String plcount;
    /**
     * Starts the H5 block: h5title, h5url, h5logo and, further down, h5content. Each key is read
     * on its own, so any one can be null while the others are set.
     */
    @JSONField(name ="h5title")
    private String h5title;
    @JSONField(name ="h5url")
    private String h5url;
    @JSONField(name ="h5logo")
    private String h5logo;

    public String getDzcount() {
        return dzcount;
    }

    public void setDzcount(String dzcount) {
        this.dzcount = dzcount;
    }

    public String getDzstatus() {
        return dzstatus;
    }

    public void setDzstatus(String dzstatus) {
        this.dzstatus = dzstatus;
    }

    public String getPlcount() {
        return plcount;
    }

    public void setPlcount(String plcount) {
        this.plcount = plcount;
    }

    public String getH5title() {
        return h5title;
    }

    public void setH5title(String h5title) {
        this.h5title = h5title;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getH5logo() {
        return h5logo;
    }

    public void setH5logo(String h5logo) {
        this.h5logo = h5logo;
    }

    public String getH5content() {
        return h5content;
    }

    public void setH5content(String h5content) {
        this.h5content = h5content;
    }

    @JSONField(name ="h5content")
    private String h5content;

    public String getImgStatus() {
        return imgStatus;
    }

    public void setImgStatus(String imgStatus) {
        this.imgStatus = imgStatus;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getDutyDoctorStatus() {
        return dutyDoctorStatus;
    }

    public void setDutyDoctorStatus(String dutyDoctorStatus) {
        this.dutyDoctorStatus = dutyDoctorStatus;
    }

    public String getUserlogo() {
        return userlogo;
    }

    public void setUserlogo(String userlogo) {
        this.userlogo = userlogo;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    /**
     * Bound from "followStatus"; nothing here maps it to a boolean or an enum.
     */
    @JSONField(name = "followStatus")
    private String followStatus;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFailure() {
        return failure;
    }

    public void setFailure(String failure) {
        this.failure = failure;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    /**
     * The parameter jobTitle differs from the field JobTitle only in case, so the bare assignment
     * targets the field.
     */
    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    public String getDoctorlogo() {
        return doctorlogo;
    }

    public void setDoctorlogo(String doctorlogo) {
        this.doctorlogo = doctorlogo;
    }

    /**
     * time and doctorlogo are declared last, yet they bind from "time" and "doctorlogo" like every
     * other annotated field.
     */
    @JSONField(name = "time")
    private String time;
    @JSONField(name = "doctorlogo")
    private String doctorlogo;

}
