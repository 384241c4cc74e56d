/*
 * Detail response for one video item, parsed by JsonParser through xUtils. It holds content text
 * plus the item's id, author, images, share text, vurl and timeLength, all Strings read from JSON
 * keys of the same names. The id and ctime accessors carry @Override, so a supertype declares
 * them, and calls through that type reach the fields here.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class VideoDetialBean extends BaseBean {
    @JSONField(name = "content")
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The fields from here on repeat keys used by ToutiaoWorksInfo, but leave out timg, top,
     * replyCount, classifyName, imgFlag, classifyLogo and h5logo.
     */
    @JSONField(name = "id")
    private String id;
    /**
     * The blank line does not detach the annotation, which still maps the key author to the field
     * below it.
     */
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
    @JSONField(name = "rcount")
    private String rcount;
    @JSONField(name = "types")
    private String types;
    @JSONField(name = "ctime")
    private String ctime;
    @JSONField(name = "sharedes")
    private String sharedes;
    @JSONField(name = "shareimg")
    private String shareimg;
    @JSONField(name = "vurl")
    private String vurl;
    @JSONField(name = "timeLength")
    private String timeLength;

    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

    public String getTimeLength() {

        return timeLength;
    }

    public String getVurl() {

        return vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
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

    /**
     * Overrides the supertype setter, so code that calls setId through the superclass type still
     * writes this class's id field.
     */
    @Override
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

    /**
     * The same holds for ctime: with the override, reads and writes go to the field declared here,
     * whatever the superclass keeps.
     */
    @Override
    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    /**
     * Returns this class's id, because the override replaces the supertype getter for every
     * caller.
     */
    @Override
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

    @Override
    public String getCtime() {
        return ctime;
    }

}
