// Stand-in for the WeChat SDK's BaseResp, written for this project (billing is not rebuilt; see WXAPIFactory).
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request, handed back through IWXAPI.handleIntent. */
public abstract class BaseResp {
    /** 0 when the request succeeded (for a payment: paid). */
    public int errCode;
}
