/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not rebuilt: the receiver of the
 * WeChat app's requests and answers (IWXAPI.handleIntent).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
