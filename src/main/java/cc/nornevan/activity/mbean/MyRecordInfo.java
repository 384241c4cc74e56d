/*
 * Fastjson bean for one patient record; the five String fields map to JSON keys of the same name.
 * Serializable lets the whole record travel in an intent extra, where every field is written since
 * none is transient.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 就诊人档案: one patient record of the user (name, sex, age, mobile). Passed on in intents.
 */
public class MyRecordInfo implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "sex")
    private String sex;
    /**
     * age arrives as text; parse it before comparing, and expect null when the reply omits it.
     */
    @JSONField(name = "age")
    private String age;
    @JSONField(name = "mobile")
    private String mobile;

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
