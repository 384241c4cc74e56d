/*
 * One item in the list that ToutiaoWorksBean carries. It has twenty String fields, each read from
 * the JSON key named in its @JSONField, with plain getters and setters and no logic. Because every
 * field is a String, the object can go through Java serialization whole. Every count, time or flag
 * reaches callers as text.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ToutiaoWorksInfo implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "author")
    private String author;
    @JSONField(name = "logo")
    private String logo;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "img")
    private String img;
    @JSONField(name = "h5Url")
    private String h5Url;
    /**
     * rcount and replyCount are text. A missing key leaves null, and any non-digit text makes
     * Integer.parseInt throw, so check for both before parsing.
     */
    @JSONField(name = "rcount")
    private String rcount;
    @JSONField(name = "types")
    private String types;
    /**
     * ctime keeps the raw string from the response, and nothing here converts it, so any date
     * handling must parse it.
     */
    @JSONField(name = "ctime")
    private String ctime;
    @JSONField(name = "timg")
    private String timg;
    /**
     * top and imgFlag hold whatever string the server sends. Compare them with equals, not ==, and
     * allow null.
     */
    @JSONField(name = "top")
    private String top;
    @JSONField(name = "shareimg")
    private String shareimg;
    @JSONField(name = "sharedes")
    private String sharedes;
    @JSONField(name = "replyCount")
    private String replyCount;
    @JSONField(name = "vurl")
    private String vurl;
    /**
     * timeLength is passed through exactly as sent; nothing in this class converts or checks it.
     */
    @JSONField(name = "timeLength")
    private String timeLength;
    @JSONField(name = "classifyName")
    private String classifyName;
    @JSONField(name = "imgFlag")
    private String imgFlag;
    @JSONField(name = "classifyLogo")
    private String classifyLogo;
    @JSONField(name = "h5logo")
    private String h5logo;

    public String getH5logo() {
        return h5logo;
    }

    public void setH5logo(String h5logo) {
        this.h5logo = h5logo;
    }

    public String getClassifyLogo() {

        return classifyLogo;
    }

    public void setClassifyLogo(String classifyLogo) {
        this.classifyLogo = classifyLogo;
    }

    public String getImgFlag() {

        return imgFlag;
    }

    public void setImgFlag(String imgFlag) {
        this.imgFlag = imgFlag;
    }

    public String getClassifyName() {

        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

    public String getVurl() {
        return vurl;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public void setSharedes(String sharedes) {
        this.sharedes = sharedes;
    }

    public void setShareimg(String shareimg) {
        this.shareimg = shareimg;
    }

    public String getSharedes() {
        return sharedes;
    }

    public String getShareimg() {
        return shareimg;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getTop() {
        return top;
    }

    public void setTimg(String timg) {
        this.timg = timg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setRcount(String rcount) {
        this.rcount = rcount;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getTimg() {
        return timg;
    }

    public String getId() {
        return id;
    }

    public String getAuthor() {
        return author;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getRcount() {
        return rcount;
    }

    public String getTypes() {
        return types;
    }

    public String getCtime() {
        return ctime;
    }

}
