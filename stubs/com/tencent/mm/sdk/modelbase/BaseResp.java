/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not rebuilt: an answer from the WeChat
 * app.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
    public String errStr;
    public String openId;
    public String transaction;

    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }
}
