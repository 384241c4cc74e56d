/*
 * Value object for a WeChat payment callback result. It is built through a fluent Builder from
 * custom() and then read only through getters. The constructor is package-private, so code outside
 * this package must use the Builder, which copies its six values into a new instance on each
 * build().
 */
package cc.nornevan.activity.mbean;

import java.io.Serializable;

/**
 * 微信支付回调实体
 */
public class WeChatPayResp implements Serializable {
    private static final long serialVersionUID = 1L;
    private int               errCode;
    private String            errStr;
    private String            openId;
    private String            transaction;
    private boolean           checkArgs;
    private int               type;

    public int getErrCode() {
        return errCode;
    }

    public String getErrStr() {
        return errStr;
    }

    public String getOpenId() {
        return openId;
    }

    public String getTransaction() {
        return transaction;
    }

    public boolean isCheckArgs() {
        return checkArgs;
    }

    public int getType() {
        return type;
    }

    /**
     * Takes all six values in a fixed order, which must stay in step with the call in
     * Builder.build().
     */
    WeChatPayResp(int errCode, String errStr, String openId, String transaction, boolean checkArgs, int type) {
        this.errCode = errCode;
        this.errStr = errStr;
        this.openId = openId;
        this.transaction = transaction;
        this.checkArgs = checkArgs;
        this.type = type;
    }

    /**
     * Prints every field. For custom().setErrCode(1).build() the result is WeChatPayResp
     * [errCode=1, errStr=null, openId=null, transaction=null, checkArgs=false, type=0].
     */
    @Override
    public String toString() {
        return "WeChatPayResp [errCode=" + errCode + ", errStr=" + errStr + ", openId=" + openId + ", transaction="
                + transaction + ", checkArgs=" + checkArgs + ", type=" + type + "]";
    }

    public static Builder custom() {
        return new Builder();
    }

    /**
     * Each setter returns the builder for chaining, and any value left unset keeps the Java
     * default of 0, false or null. One builder can build several objects, and later setter calls
     * do not change objects already built.
     */
    public static class Builder {
        private int     errCode;
        private String  errStr;
        private String  openId;
        private String  transaction;
        private boolean checkArgs;
        private int     type;

        public Builder setErrCode(int errCode) {
            this.errCode = errCode;
            return this;
        }

        public Builder setErrStr(String errStr) {
            this.errStr = errStr;
            return this;
        }

        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public Builder setTransaction(String transaction) {
            this.transaction = transaction;
            return this;
        }

        public Builder setCheckArgs(boolean checkArgs) {
            this.checkArgs = checkArgs;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Passes the builder's current values to the constructor in its parameter order and
         * returns a new instance on every call.
         */
        public WeChatPayResp build() {
            return new WeChatPayResp(errCode, errStr, openId, transaction, checkArgs, type);
        }
    }
}
