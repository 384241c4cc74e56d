/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not rebuilt: a request to the WeChat
 * app.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    protected BaseReq() {
    }
}
