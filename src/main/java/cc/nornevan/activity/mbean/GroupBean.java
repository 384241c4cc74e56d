/*
 * Describes a group as returned by the server. The xUtils annotation routes the response through
 * JsonParser, and fastjson copies the name, img, sign, count and addGroupStatus keys into String
 * fields.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import org.xutils.http.annotation.HttpResponse;

/**
 * <p>
 * description:群发布
 */
@HttpResponse(parser = JsonParser.class)
public class GroupBean extends BaseBean{


    @JSONField(name = "name")
    private String name;
    @JSONField(name = "img")
    private String img;
    @JSONField(name = "sign")
    private String sign;
    /**
     * count stays a String and is null if the key is missing; parse it before doing arithmetic.
     */
    @JSONField(name = "count")
    private String count;
    @JSONField(name = "addGroupStatus")
    private String addGroupStatus;

    /**
     * Overrides BaseBean's name accessors, so the name parsed here is what code sees when it
     * treats this object as a BaseBean.
     */
    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setAddGroupStatus(String addGroupStatus) {
        this.addGroupStatus = addGroupStatus;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getSign() {
        return sign;
    }

    public String getCount() {
        return count;
    }

    public String getAddGroupStatus() {
        return addGroupStatus;
    }
}
