/*
 * One income line with a count, a title and an amount, each the raw String from its JSON key; the
 * class is Serializable with String-only state.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MyIncomChildInfo implements Serializable{
    /**
     * 次数
     */
    @JSONField(name = "num")
    private String num;
    /**
     * 收益标题
     */
    @JSONField(name = "title")
    private String title;
    /**
     * 收益金额
     */
    @JSONField(name = "income")
    private String income;

    public String getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The amount is returned as sent. No parsing, rounding or currency handling happens here, so
     * callers that sum amounts must convert each value themselves.
     */
    public String getIncome() {
        return income;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIncome(String income) {
        this.income = income;
    }
}
