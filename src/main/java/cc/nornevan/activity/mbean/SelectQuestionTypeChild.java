/*
 * Holds only a name, filled by fastjson from the key "name". Being Serializable lets
 * SelectQuestionTypeInfo serialize together with its list of children.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A sub-category of a question category.
 */
public class SelectQuestionTypeChild implements Serializable {
    @JSONField(name = "name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
