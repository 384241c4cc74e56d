/*
 * Holds one group of income entries parsed from JSON: a total, a pay status, a date, and the child
 * entries found under the "list" key. Every value stays the raw string from the response, and
 * nothing here parses or sums them.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class MyIncomeGroupInfo implements Serializable {
    @JSONField(name = "TotalIncome")
    private String TotalIncome;
    @JSONField(name = "payStatus")
    private String payStatus;
    @JSONField(name = "date")
    private String date;
    /**
     * The JSON key is "list", so the field name is not what appears on the wire. Renaming the
     * field keeps parsing intact; changing the annotation's name does not.
     */
    @JSONField(name = "list")
    private List<MyIncomChildInfo> childList;

    public String getTotalIncome() {
        return TotalIncome;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getDate() {
        return date;
    }

    public List<MyIncomChildInfo> getChildList() {
        return childList;
    }

    public void setTotalIncome(String totalIncome) {
        TotalIncome = totalIncome;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setChildList(List<MyIncomChildInfo> childList) {
        this.childList = childList;
    }
}
