/*
 * Holds the values a payment screen needs for one order: two protocol strings, a service
 * explanation path, a PackageValue and an order type. Instances come from the nested Builder,
 * because the constructor is package-private and the class has no setters. Callers chain the
 * Builder's setters after custom() and finish with build(), which passes whatever was set to the
 * constructor.
 */
package cc.nornevan.activity.bean;

import com.susie.wechatopen.bean.PackageValue;

import java.io.Serializable;

/**
 * 订单支付时所需要的实体数据
 * 
 */
public class OrderPayParams implements Serializable
{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Codes for orderType. The Builder leaves orderType at 0 when setOrderType is not called,
     * which matches neither constant.
     */
    public static final int ORDER_TYPE_PHONE = 1;
    
    public static final int ORDER_TYPE_VISIT = 2;
    
    /**
     * 协议名
     */
    private String protocolName;
    
    /**
     * 协议Path
     */
    private String protocolPath;
    
    /**
     * 服务说明Path
     */
    private String serviceExplainPath;
    
    /**
     * 微信数据
     */
    private PackageValue packageValue;

    private int orderType;

    public String getProtocolName()
    {
        return protocolName;
    }
    
    public String getProtocolPath()
    {
        return protocolPath;
    }
    
    public String getServiceExplainPath()
    {
        return serviceExplainPath;
    }
    
    public PackageValue getPackageValue()
    {
        return packageValue;
    }

    public int getOrderType()
    {
        return orderType;
    }

    /**
     * Package-private, so code outside the package goes through Builder. Each argument is stored
     * as given, without checks.
     */
    OrderPayParams(String protocolName,
            String protocolPath, String serviceExplainPath,
            PackageValue packageValue, int orderType)
    {
        this.protocolName = protocolName;
        this.protocolPath = protocolPath;
        this.serviceExplainPath = serviceExplainPath;
        this.packageValue = packageValue;
        this.orderType = orderType;
    }
    
    @Override
    public String toString()
    {
        // Unlike the other fields, packageValue is dereferenced directly here, so toString throws
        // NullPointerException when the Builder never set a PackageValue.
        return "OrderPayParams [protocolName=" + protocolName
                + ", protocolPath=" + protocolPath + ", serviceExplainPath="
                + serviceExplainPath + ", packageValue="
                + packageValue.toString() + ", orderType=" + orderType + "]";
    }

    public static Builder custom()
    {
        return new Builder();
    }
    
    public static class Builder
    {
        private String protocolName;
        private String protocolPath;
        private String serviceExplainPath;
        private PackageValue packageValue;
        private int orderType;
        
        public Builder setProtocolName(String protocolName)
        {
            this.protocolName = protocolName;
            return this;
        }
        
        public Builder setProtocolPath(String protocolPath)
        {
            this.protocolPath = protocolPath;
            return this;
        }
        
        public Builder setServiceExplainPath(String serviceExplainPath)
        {
            this.serviceExplainPath = serviceExplainPath;
            return this;
        }
        
        public Builder setPackageValue(PackageValue packageValue)
        {
            this.packageValue = packageValue;
            return this;
        }
        
        public Builder setOrderType(int orderType)
        {
            this.orderType = orderType;
            return this;
        }
        
        /**
         * Each call makes a new instance from the Builder's current fields, so one Builder can
         * produce several objects. Strings and packageValue that were never set stay null.
         */
        public OrderPayParams build()
        {
            return new OrderPayParams(protocolName, protocolPath,
                    serviceExplainPath, packageValue, orderType);
        }
    }
}
