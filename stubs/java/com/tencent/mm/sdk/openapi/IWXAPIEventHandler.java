// Stand-in for the WeChat SDK's IWXAPIEventHandler, written for this project (billing is not rebuilt; see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** Receives the answers that IWXAPI.handleIntent reads from WeChat's intents. */
public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
