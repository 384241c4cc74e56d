/*
 * One payment record with amount, item name, payment channel, success flag and date. Each value is
 * kept as the raw String from its JSON key, and the codes listed in the field notes are not
 * checked or converted here.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MyAleardyPayInfo implements Serializable{
    /**
     * 金额
     */
    @JSONField(name = "price")
    private String  price;
    /**
     * 项目名称
     */
    @JSONField(name = "name")
    private String  name;
    /**
     * 支付方式0支付宝1微信
     */
    @JSONField(name = "payType")
    private String  payType;
    /**
     * 是否支付成功（1、是 0、否）
     */
    @JSONField(name = "ispay")
    private String  ispay;
    /**
     * 收益时间
     */
    @JSONField(name = "date")
    private String  date;

    public void setPrice(String price) {
        this.price = price;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setIspay(String ispay) {
        this.ispay = ispay;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    /**
     * Per the field note, "0" and "1" are the channel codes. Any other text, or null, is passed
     * back unchanged, so callers need a fallback branch.
     */
    public String getPayType() {
        return payType;
    }

    public String getIspay() {
        return ispay;
    }

    public String getDate() {
        return date;
    }
}
