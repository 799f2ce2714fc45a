// Stand-in for the WeChat SDK's IWXAPI, written for this project (billing is not rebuilt; see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Link to the WeChat app. */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** Hands req to WeChat; true when it was accepted. */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer from an intent that WeChat started and hands it to handler; false when it holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
