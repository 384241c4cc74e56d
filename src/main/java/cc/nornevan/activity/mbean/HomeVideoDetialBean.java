/*
 * Holds the detail record of one video item from the server, filled by fastjson using the JSON key
 * named in each field's @JSONField annotation. The @HttpResponse annotation tells xUtils to use
 * JsonParser when a request's result type is this class. The class extends BaseBean and overrides
 * the id, name, price and dzstatus accessors, so code holding a BaseBean reference reads and
 * writes this class's own fields for those four values. Apart from playdate, every value is kept
 * as the raw string the server sent, and callers parse numbers or flags themselves.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import org.xutils.http.annotation.HttpResponse;

/**
 * The parser class named here decides how the whole response body becomes this object, so changing
 * it changes how every annotated field below is filled.
 */
@HttpResponse(parser = JsonParser.class)
public class HomeVideoDetialBean extends BaseBean{

    /**
     * Field and key are both capitalised; the annotation, not the Java name, fixes the JSON key,
     * so renaming the field does not change what is read.
     */
    @JSONField(name = "JobTitle")
    private String JobTitle;

    @JSONField(name = "Skilled")
    private String Skilled;

    @JSONField(name = "addv")
    private String addv;

    /**
     * The JSON key is applystatus but the property is applyFlag, so getApplyFlag and setApplyFlag
     * carry the server's apply status, and a search for applystatus will not find these accessors.
     */
    @JSONField(name = "applystatus")
    private String applyFlag;

    @JSONField(name = "applycount")
    private String applycount;

    @JSONField(name = "applyinfo")
    private String applyinfo;

    @JSONField(name = "comments")
    private String comments;

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "costFlag")
    private String costFlag;

    @JSONField(name = "costprice")
    private String costprice;

    @JSONField(name = "department")
    private String department;

    /**
     * Kept as a string like the other counters here, so a count such as "12" must be parsed before
     * any arithmetic, and a missing key leaves it null rather than zero.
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

    @JSONField(name = "id")
    private String id;
    
    @JSONField(name = "imgurl")
    private String imgurl;

    @JSONField(name = "intro")
    private String intro;

    @JSONField(name = "logo")
    private String logo;

    @JSONField(name = "minutes")
    private String minutes;

    @JSONField(name = "name")
    private String name;

    /**
     * The only numeric field; a missing playdate key leaves it at 0 rather than null, so 0 cannot
     * be told apart from an absent value.
     */
    @JSONField(name = "playdate")
    private long playdate;

    @JSONField(name = "playstatus")
    private String playstatus;

    @JSONField(name = "price")
    private String price;

    @JSONField(name = "rcount")
    private String rcount;

    @JSONField(name = "time")
    private String time;

    @JSONField(name = "title")
    private String title;

    @JSONField(name = "toUserId")
    private String toUserId;

    @JSONField(name = "videourl")
    private String videourl;


    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    /**
     * Overrides the BaseBean accessor but returns this class's own dzstatus field, so the value
     * comes from the dzstatus key mapped above whichever type the caller holds.
     */
    @Override
    public String getDzstatus() {
        return dzstatus;
    }

    @Override
    public void setDzstatus(String dzstatus) {
        this.dzstatus = dzstatus;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public String getDzcount() {
        return dzcount;
    }

    public void setDzcount(String dzcount) {
        this.dzcount = dzcount;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCostprice(String costprice) {
        this.costprice = costprice;
    }

    public String getCostprice() {
        return costprice;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Overrides the BaseBean setter and writes only this class's price field, so getPrice sees the
     * new value through either type.
     */
    @Override
    public void setPrice(String price) {
        this.price = price;
    }

    public void setApplyinfo(String applyinfo) {
        this.applyinfo = applyinfo;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    /**
     * The parameter differs from the field only in case, which is why the assignment needs no
     * this; renaming the parameter to JobTitle would make it assign to itself and leave the field
     * unchanged.
     */
    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    @Override
    public String getPrice() {
        return price;
    }

    public String getApplyinfo() {
        return applyinfo;
    }

    public String getHospital() {
        return hospital;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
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

    public void setRcount(String rcount) {
        this.rcount = rcount;
    }

    public void setH5title(String h5title) {
        this.h5title = h5title;
    }

    public void setPlaystatus(String playstatus) {
        this.playstatus = playstatus;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public void setAddv(String addv) {
        this.addv = addv;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * Overrides the BaseBean setter; the id set here is what getId returns through a BaseBean
     * reference, since both accessors use this class's field.
     */
    @Override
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

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Same case-only difference as setJobTitle, so the parameter name must stay distinct from
     * Skilled for the field to be written.
     */
    public void setSkilled(String skilled) {
        Skilled = skilled;
    }

    public void setApplyFlag(String applyFlag) {
        this.applyFlag = applyFlag;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    /**
     * Takes a primitive, so callers cannot clear the date with null; 0 is the only empty value.
     */
    public void setPlaydate(long playdate) {
        this.playdate = playdate;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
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

    public String getRcount() {
        return rcount;
    }

    public String getH5title() {
        return h5title;
    }

    public String getPlaystatus() {
        return playstatus;
    }

    public String getH5url() {
        return h5url;
    }

    public String getAddv() {
        return addv;
    }

    public String getIntro() {
        return intro;
    }

    @Override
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

    @Override
    public String getName() {
        return name;
    }

    public String getSkilled() {
        return Skilled;
    }

    public String getApplyFlag() {
        return applyFlag;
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
}
