// Stand-in for the WeChat SDK's BaseReq, written for this project (billing is not rebuilt; see WXAPIFactory).
package com.tencent.mm.sdk.modelbase;

/** A request sent to the WeChat app through IWXAPI.sendReq. */
public abstract class BaseReq {
}
