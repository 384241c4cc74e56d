/*
 * Holds one question entry. fastjson fills each of its eleven String fields from the key named in
 * @JSONField, and Serializable lets it pass through Java serialization. Nothing is parsed or
 * validated, so every value is raw text and may be null.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * <p>
 * description:首页医生的详细信息
 */
public class HomeDetialQuestionInfo implements Serializable{

    /**
     * contentType is kept as an unchecked String, and this class does not tie its value to how
     * content is read.
     */
    @JSONField(name = "contentType")
    private String contentType;
    @JSONField(name = "name")
    private String name;
    /**
     * The key and both accessors keep lowercase logo: questionlogo, getQuestionlogo and
     * setQuestionlogo.
     */
    @JSONField(name = "questionlogo")
    private String questionlogo;
    @JSONField(name = "userId")
    private String userId;
    @JSONField(name = "ctime")
    private String ctime;
    /**
     * length is text, not a number; parse it with a null check before using it in arithmetic.
     */
    @JSONField(name = "length")
    private String length;
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "addv")
    private String addv;
    @JSONField(name = "keyword")
    private String keyword;
    @JSONField(name = "doctorId")
    private String doctorId;
    /**
     * userDoctorType and userId are raw Strings; compare them with equals, since == on Strings
     * tests identity.
     */
    @JSONField(name = "userDoctorType")
    private String userDoctorType;

    public void setName(String name) {
        this.name = name;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getName() {
        return name;
    }

    public String getCtime() {
        return ctime;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setAddv(String addv) {
        this.addv = addv;
    }

    public String getAddv() {
        return addv;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getContent() {
        return content;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getUserDoctorType() {
        return userDoctorType;
    }

    public String getQuestionlogo() {
        return questionlogo;
    }

    public String getContentType() {
        return contentType;
    }

    public String getUserId() {
        return userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setUserDoctorType(String userDoctorType) {
        this.userDoctorType = userDoctorType;
    }

    public void setQuestionlogo(String questionlogo) {
        this.questionlogo = questionlogo;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
