/*
 * Serializable bundle of WeChat payment parameters together with the order id, the price and a
 * phone number. It is built through custom(), the Builder setters and build(), since the
 * constructor is package-private.
 */
package cc.nornevan.activity.bean;

import com.susie.wechatopen.bean.PackageValue;

import java.io.Serializable;

public class BookingPayParams implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
     * 微信支付参数
     */
    private PackageValue packageValue;
    
    /**
     * 订单id
     */
    private int orderId;
    /**
     * 订单价格
     */
    private int cost;
    /**
     * 手机号码
     */
    private String phone;

    BookingPayParams(PackageValue pack, int orderId, int cost, String phone) {
        this.packageValue = pack;
        this.orderId = orderId;
        this.cost = cost;
        this.phone = phone;
    }

    public PackageValue getPackageValue() {
        return packageValue;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getCost() {
        return cost;
    }

    public String getPhone() {
        return phone;
    }
    
    /**
     * Calls packageValue.toString() directly, so an instance built without setPackageValue throws
     * NullPointerException when printed; the other fields are concatenated and print as null or 0.
     */
    @Override
    public String toString() {
        return "BookingPayParams [packageValue=" + packageValue.toString() + ", orderId=" + orderId + ", cost=" + cost + ", phone=" + phone + "]";
    }
    
    public static Builder custom() {
        return new Builder();
    }
    
    /**
     * Unset ints stay 0 and unset references stay null; setters chain, and build() makes a new
     * instance on each call.
     */
    public static class Builder {
        private PackageValue packageValue;
        
        private int orderId;
        
        private int cost;
        
        private String phone;
        
        public Builder setPackageValue(PackageValue packageValue) {
            this.packageValue = packageValue;
            return this;
        }
        
        public Builder setOrderId(int orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder setCost(int cost) {
            this.cost = cost;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }
        
        public BookingPayParams build() {
            return new BookingPayParams(packageValue, orderId, cost, phone);
        }
    }
}
