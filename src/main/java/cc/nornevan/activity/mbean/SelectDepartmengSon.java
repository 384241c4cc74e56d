/*
 * Holds one child department parsed by fastjson from the keys id, name, price and hospitalId, all
 * as strings. Unlike SelectDepartment, it reads back price and hospitalId through getters.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A sub-department of a hospital department, with its consultation price.
 */
public class SelectDepartmengSon implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    /**
     * Kept as the reply's text: null when the key is missing, empty when the value is blank.
     */
    @JSONField(name = "price")
    private String price;
    @JSONField(name = "hospitalId")
    private String hospitalId;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }
}
