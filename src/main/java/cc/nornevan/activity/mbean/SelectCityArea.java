package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 切换地区: one area of the hospital selection (left column). hcount is the number of
 * hospitals in the area. Filled from the area list reply; the old screens use it too.
 */
public class SelectCityArea implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "parentId")
    private String parentId;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "type")
    private String type;
    @JSONField(name = "hcount")
    private Integer hcount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getHcount() {
        return hcount;
    }

    public void setHcount(Integer hcount) {
        this.hcount = hcount;
    }
}
