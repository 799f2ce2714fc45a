// Stand-in for the WeChat SDK's WXAPIFactory, written for this project: WeChat pay (billing) is not
// rebuilt, so the IWXAPI it makes answers "not paid": no WeChat app installed, no API support, and
// sendReq pays nothing and returns false.
package com.tencent.mm.sdk.openapi;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {
    /**
     * TESTS ONLY: when true, the IWXAPI answers as if WeChat were installed and paid every request:
     * sendReq then opens the app's <package>.wxapi.WXPayEntryActivity with the answer, as WeChat
     * does after a payment. Never set outside test code.
     */
    public static boolean paidForTests = false;

    /** The extra of WXPayEntryActivity's intent that carries the answer's errCode. */
    private static final String EXTRA_ERR_CODE = "wxapi_errcode";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return paidForTests;
            }

            @Override
            public boolean isWXAppInstalled() {
                return paidForTests;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return paidForTests;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (paidForTests) {
                    // WeChat, not the caller, opens the app again: from the running application
                    Context app = ActivityThread.currentApplication();
                    app.startActivity(new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXPayEntryActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(EXTRA_ERR_CODE, 0));
                }
                return paidForTests;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
