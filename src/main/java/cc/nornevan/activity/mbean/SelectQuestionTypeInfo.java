/*
 * Holds one category as fastjson parses it: id and name as strings, and the nested "children"
 * array as a list of SelectQuestionTypeChild. Serializing it carries the child list along, which
 * works because the child class is Serializable too.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 问题分类: one question category and its sub-categories.
 */
public class SelectQuestionTypeInfo implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    /**
     * Null when the reply has no "children" key.
     */
    @JSONField(name = "children")
    private List<SelectQuestionTypeChild> children;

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

    public List<SelectQuestionTypeChild> getChildren() {
        return children;
    }

    public void setChildren(List<SelectQuestionTypeChild> children) {
        this.children = children;
    }
}
