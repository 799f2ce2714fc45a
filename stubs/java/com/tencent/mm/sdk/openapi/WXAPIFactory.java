// Stand-in for the WeChat SDK's WXAPIFactory, written for this project: WeChat pay (billing) is not
// rebuilt, so the IWXAPI it makes answers "not paid": no WeChat app installed, no API support, and
// sendReq pays nothing and returns false.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {
    /**
     * TESTS ONLY: when true, the IWXAPI answers as if WeChat were installed and accepted every
     * request (paid). Never set outside test code.
     */
    public static boolean paidForTests = false;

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
                return paidForTests;
            }
        };
    }
}
