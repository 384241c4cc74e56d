/*
 * Carries one message entry from the "body" list of MyMessageBean, with fastjson binding each
 * field to the JSON key named in its annotation. All values, including ids, counts and status
 * flags, are kept as strings, so callers have to compare or parse them themselves. A key missing
 * from the response leaves its field null, and the accessors only read and write fields without
 * any checks.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MyMessageInfo implements Serializable {
    @JSONField(name = "doctorId")
    private String doctorId;
    @JSONField(name = "msgStatus")
    private String msgStatus;
    @JSONField(name = "question")
    private String question;
    @JSONField(name = "mobile")
    private String mobile;
    /**
     * Bound from "dzstatus" and paired with dzcount below; both stay unparsed strings.
     */
    @JSONField(name = "dzstatus")
    private String dzstatus;
    /**
     * A count held as text, so convert it before doing arithmetic, and expect null when the
     * response omits the key.
     */
    @JSONField(name = "dzcount")
    private String dzcount;
    @JSONField(name = "qupdate")
    private String qupdate;
    @JSONField(name = "answerStatus")
    private String answerStatus;
    @JSONField(name = "questionid")
    private String questionid;
    @JSONField(name = "userId")
    private String userId;
    @JSONField(name = "littleNurseStatus")
    private String littleNurseStatus;
    @JSONField(name = "mxhState")
    private String mxhState;

    public void setMxhState(String mxhState) {
        this.mxhState = mxhState;
    }

    public String getMxhState() {
        return mxhState;
    }

    public String getLittleNurseStatus() {
        return littleNurseStatus;
    }

    public void setLittleNurseStatus(String littleNurseStatus) {
        this.littleNurseStatus = littleNurseStatus;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getUserId() {
        return userId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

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

    public String getQuestionid() {
        return questionid;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswerStatus() {
        return answerStatus;
    }

    public String getQupdate() {
        return qupdate;
    }

    /**
     * The parameter is named id, but it sets questionid, the value bound from the lower-case
     * "questionid" key.
     */
    public void setQuestionid(String id) {
        this.questionid = id;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAnswerStatus(String answerStatus) {
        this.answerStatus = answerStatus;
    }

    public void setQupdate(String qupdate) {
        this.qupdate = qupdate;
    }
}
