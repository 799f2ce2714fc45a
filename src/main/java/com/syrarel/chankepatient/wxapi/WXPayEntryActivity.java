package com.syrarel.chankepatient.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.syrarel.chankepatient.payment.WeixinAppPay;
import com.syrarel.chankepatient.ui.FeeAddFragment;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * WeChat opens this screen after a payment, with its answer. The answer goes to the pay page that
 * opened the trade, and the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeixinAppPay.getWxApi(this).handleIntent(getIntent(), this);
        finish();
    }

    /** errCode 0: paid. */
    @Override
    public void onResp(BaseResp resp) {
        FeeAddFragment.onPayResult(resp.errCode == 0);
    }
}
