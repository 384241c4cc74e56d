/*
 * Doctor entry filled from JSON keys of the same names. It also has a checked flag that has no
 * JSON mapping and starts false. Every mapped value is a String and stays null when its key is
 * missing.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SelectDoctorInfo implements Serializable {
    @JSONField(name = "doctorId")
    private String  doctorId;
    @JSONField(name = "name")
    private String  name;
    /**
     * Skilled and JobTitle copy the capitalized JSON spelling in their field names, while their
     * setters take lower-case parameter names and assign without this.
     */
    @JSONField(name = "Skilled")
    private String  Skilled;
    @JSONField(name = "JobTitle")
    private String  JobTitle;
    @JSONField(name = "addv")
    private String  addv;
    /**
     * price is text like every mapped field here, so parse it before any arithmetic and expect
     * null when the key is absent.
     */
    @JSONField(name = "price")
    private String  price;
    @JSONField(name = "logo")
    private String  logo;
    @JSONField(name = "keyword")
    private String  keyword;

    /**
     * isChecked() reads this field and setIsChecked() writes it. By JavaBeans naming the getter is
     * the property checked and the setter is the property isChecked, so bean tools do not pair
     * them as one property.
     */
    private boolean isChecked = false;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSkilled() {
        return Skilled;
    }

    public void setSkilled(String skilled) {
        Skilled = skilled;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddv() {
        return addv;
    }

    public void setAddv(String addv) {
        this.addv = addv;
    }


}
