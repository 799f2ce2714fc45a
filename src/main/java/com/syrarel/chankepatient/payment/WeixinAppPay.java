/*
 * Launches a WeChat app payment from prepay data. One IWXAPI is kept in a static field and shared
 * by every instance. getWxApi creates and registers it on first use, and isWXAppSupported goes
 * through it. pay copies each PrepayRequest field into a PayReq and sends it through that shared
 * field, so getWxApi must have run before pay is called.
 */
package com.syrarel.chankepatient.payment;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinAppPay {
	private static final String TAG = "WeixinAppPay";

	/**
	 * Static, so the API created with the first context serves every instance and activity.
	 */
	private static IWXAPI mWxApi;
	private Activity mActivity;
	private PrepayRequest mPrepayRequest;

	public WeixinAppPay(Activity activity, PrepayRequest request) {
		mActivity = activity;
		mPrepayRequest = request;
	}

	/**
	 * Creates the shared IWXAPI once and registers the app id. Later calls reuse it whatever
	 * context they pass. WXPayEntryActivity hands WeChat's answer to it.
	 */
	public static IWXAPI getWxApi(Context context) {
		if (mWxApi == null) {
			mWxApi = WXAPIFactory.createWXAPI(context, PaymentConsts.WX_APP_ID, true);
			mWxApi.registerApp(PaymentConsts.WX_APP_ID);
		}

		return mWxApi;
	}

	/***
	 * 检测环境上是否安装了微信及手机微信的版本号是否支持API
	 * 
	 * @param context
	 */
	public static boolean isWXAppSupported(Context context) {
		IWXAPI wxapi = getWxApi(context);
		return wxapi.isWXAppInstalled() && wxapi.isWXAppSupportAPI();
	}
	
	/**
	 * 支付功能
	 */
	public void pay() {
		try {
			PayReq req = new PayReq();
			req.appId = mPrepayRequest.appId;
			req.partnerId = mPrepayRequest.partnerId;
			req.prepayId = mPrepayRequest.prepayId;
			req.nonceStr = mPrepayRequest.nonceStr;
			req.timeStamp = mPrepayRequest.timeStamp;
			req.packageValue = mPrepayRequest.packageStr;
			req.sign = mPrepayRequest.sign;
			// The order id travels in extData so it stays attached to this request.
			req.extData = mPrepayRequest.orderId;

			// The boolean that sendReq returns is not checked, so only thrown exceptions reach the
			// catch below.
			mWxApi.sendReq(req);
		} catch (Exception e) {
			// Any exception while building or sending is logged and shown as a long toast in the
			// activity given to the constructor. The caller gets no result back.
			Log.e(TAG, "调用微信支付失败", e);
			Toast.makeText(mActivity, "调用微信支付失败", Toast.LENGTH_LONG).show();
		}
	}
}
