/*
 * fastjson fills all five fields from the JSON keys of the same names and keeps every value as a
 * string. Only id and name are read back through getters; pid, hospitalId and price are written
 * through setters.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A department of a hospital (pid is its parent department).
 */
public class SelectDepartment implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "pid")
    private String pid;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "hospitalId")
    private String hospitalId;
    /**
     * Price as the reply's text; no number parsing happens here.
     */
    @JSONField(name = "price")
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
