/*
 * Holds one entry parsed by fastjson from the keys id, name and type, all as strings, with a
 * getter and setter for each. Serializable, so it can travel in an Intent or Bundle.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One entry of the area/hospital-type pop-up list (id, name and its type).
 */
public class SelectHospita implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    /**
     * Raw text from the reply; no allowed values are checked here.
     */
    @JSONField(name = "type")
    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
