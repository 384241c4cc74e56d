/*
 * Describes one image entry with its links, H5 share fields, time window and ad type, each read
 * from the JSON key named in its @JSONField. The time bounds and every flag are plain Strings. Any
 * check of whether an entry is active, paid or of a given type therefore has to parse or compare
 * the text where it is used. The class is Serializable with String-only state.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MallHomeImage implements Serializable {
    /**
     * H5链接的Url
     */
    @JSONField(name = "h5url")
    private String h5url;
    /**
     * H5LOGO
     */
    @JSONField(name = "h5logo")
    private String h5logo;
    /**
     * H5TITLE
     */
    @JSONField(name = "h5title")
    private String h5title;
    /**
     * H5CONTENT
     */
    @JSONField(name = "h5content")
    private String h5content;
    /**
     * 付费标识
     */
    @JSONField(name = "costFlag")
    private String costFlag;
    /**
     * 安卓新字段
     */
    @JSONField(name = "andImgs")
    private String andImgs;
    /**
     * id
     */
    @JSONField(name = "id")
    private String id;
    /**
     * 内容
     */
    @JSONField(name = "content")
    private String content;
    /**
     * 标题
     */
    @JSONField(name = "title")
    private String title;
    /**
     * 开始时间
     */
    @JSONField(name = "beginTime")
    private String beginTime;
    /**
     * 跳转地址
     */
    @JSONField(name = "redirect")
    private String redirect;
    /**
     * Bound to "andImg", which is a different key and field from "andImgs". Filling one never
     * touches the other, so code reading image paths must read the one it expects.
     */
    @JSONField(name = "andImg")
    private String andImg;
    /**
     * 结束时间
     */
    @JSONField(name = "endTime")
    private String endTime;
    /**
     * 广告类型
     */
    @JSONField(name = "adtype")
    private String adtype;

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

    public String getH5title() {
        return h5title;
    }

    public void setH5title(String h5title) {
        this.h5title = h5title;
    }

    public String getH5content() {
        return h5content;
    }

    public void setH5content(String h5content) {
        this.h5content = h5content;
    }

    /**
     * No values for this flag are listed here. Compare it with equals, and treat null, which an
     * absent "costFlag" key leaves behind, as a case of its own.
     */
    public String getCostFlag() {
        return costFlag;
    }

    public void setCostFlag(String costFlag) {
        this.costFlag = costFlag;
    }

    public void setAndImgs(String andImgs) {
        this.andImgs = andImgs;
    }

    public String getAndImgs() {
        return andImgs;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    /**
     * The ad type string is stored unchanged; no values are checked or mapped in this class.
     */
    public String getAdtype() {
        return adtype;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returned exactly as the payload wrote it. No date parsing happens here, so callers comparing
     * beginTime with endTime or the current time must parse both themselves.
     */
    public String getBeginTime() {
        return beginTime;
    }

    public String getRedirect() {
        return redirect;
    }

    public String getAndImg() {
        return andImg;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public void setAndImg(String andImg) {
        this.andImg = andImg;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
