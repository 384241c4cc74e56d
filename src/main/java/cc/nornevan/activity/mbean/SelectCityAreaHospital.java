/*
 * Holds one hospital parsed by fastjson, each JSON key mapped onto the field of the same name.
 * Serializable, so an instance can be put into an Intent or Bundle extra.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One hospital of the selected area (right column): name, level and area.
 */
public class SelectCityAreaHospital implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    /**
     * Level is the raw text of the reply; nothing here checks or converts it.
     */
    @JSONField(name = "level")
    private String level;
    @JSONField(name = "area")
    private String area;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
