/*
 * Pays the membership dues in three server steps around WeChat. On creation it reads the amount
 * and dues id from the activity's extras, shows the amount and fetches the level's price. The pay
 * button opens a trade on the server and hands its trade number to WeChat, and the static instance
 * then points at this page so the answer WXPayEntryActivity passes to onPayResult reaches it. A
 * paid answer is reported with the same trade number and dues id, then the fee pages close.
 */
package com.syrarel.chankepatient.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.syrarel.chankelibrary.model.BaseModel;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.utils.ApplicationUtils;
import com.syrarel.chankelibrary.utils.GsonUtils;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.payment.PaymentConsts;
import com.syrarel.chankepatient.payment.PrepayRequest;
import com.syrarel.chankepatient.payment.WeixinAppPay;
import com.syrarel.chankepatient.requestdto.GetDuesRequestDto;
import com.syrarel.chankepatient.requestdto.PayCompleteRequestDto;
import com.syrarel.chankepatient.requestdto.PayingDuesRequestDto;
import com.syrarel.chankepatient.responsedto.GetDuesResponseDto;
import com.syrarel.chankepatient.responsedto.PayCompleteResponseDto;
import com.syrarel.chankepatient.responsedto.PayingDuesResponseDto;

import java.util.UUID;

/**
 * 会员费缴纳: shows the amount and the level's price, pays through WeChat. WeChat's answer comes
 * back through WXPayEntryActivity, which hands it to onPayResult.
 */
public class FeeAddFragment extends PatientBaseFragment {

    /** 支付方式: 微信 */
    private static final String PAYMENT_METHOD_WX = "1";

    /**
     * Amount from the extras: shown on screen and sent as the trade's price.
     */
    private String mFees;
    private String mDuesId;
    /**
     * Set when the server opens a trade and reused by payComplete; null until then.
     */
    private String mTradeNo;

    /** The page that opened the last trade, until it is destroyed: WeChat's answer goes to it. */
    private static FeeAddFragment instance = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fee_add;
    }

    @Override
    protected void onCreateViewDone(View view) {
        setBackVisible(true);
        setAddVisible(false);
        // First page of its SecondActivity: the values come from the activity's extras.
        Bundle bundle = getActivity().getIntent().getExtras();
        // Both keys must match what the opening page put in the extras; an absent key leaves null
        // here.
        mFees = bundle.getString("fees");
        mDuesId = bundle.getString("dues_id");
        ((TextView) findViewById(view, R.id.tv_fee_amount)).setText(getString(R.string.fee_amount, mFees));
        setOnClickListener(view, R.id.btn_fee_pay);
        getDues((TextView) findViewById(view, R.id.tv_dues_price));
    }

    @Override
    public String initContent() {
        return "会员费缴纳";
    }

    @Override
    protected void onClickEvent(int viewId) {
        if (viewId == R.id.btn_fee_pay) {
            pay();
        }
    }

    /**
     * Fetches the price of the dues level with the user's token and dues id and writes it,
     * formatted by fee_dues_price, into the given view when the answer arrives.
     */
    private void getDues(final TextView priceView) {
        GetDuesRequestDto requestDto = new GetDuesRequestDto();
        requestDto.setToken(userInfo.getToken()).setDuesId(mDuesId);
        sendRequest(PatientUrls.MEMBERSHIPDUES_GETDUES, requestDto, new BaseResponseListener<String>(this) {
            @Override
            protected void processSuccess(String responseText) {
                BaseModel<GetDuesResponseDto> baseModel = GsonUtils.fromJson(responseText, new TypeToken<BaseModel<GetDuesResponseDto>>() {
                }.getType());
                priceView.setText(getString(R.string.fee_dues_price, baseModel.getData().getDuesPrice()));
            }
        });
    }

    /**
     * Without a WeChat that supports the API nothing is sent, so no trade is opened.
     */
    private void pay() {
        if (!WeixinAppPay.isWXAppSupported(mActivity)) {
            showMessageTip(getString(R.string.fee_pay_failed));
            return;
        }
        PayingDuesRequestDto requestDto = new PayingDuesRequestDto();
        // The price sent is mFees from the extras, not the level price that getDues shows.
        requestDto.setToken(userInfo.getToken()).setDuesId(mDuesId).setprice(mFees).setPaymentMethod(PAYMENT_METHOD_WX);
        sendRequest(PatientUrls.MEMBERSHIPDUES_PAYINGDUES, requestDto, new BaseResponseListener<String>(this) {
            @Override
            protected void processSuccess(String responseText) {
                BaseModel<PayingDuesResponseDto> baseModel = GsonUtils.fromJson(responseText, new TypeToken<BaseModel<PayingDuesResponseDto>>() {
                }.getType());
                mTradeNo = baseModel.getData().getTradeNo();
                // Claimed only after the server opened the trade; a later trade from another page
                // takes the slot over.
                instance = FeeAddFragment.this;
                new WeixinAppPay(mActivity, makePrepayRequest(mTradeNo)).pay();
            }
        });
    }

    /**
     * The trade number stands for the prepay id and the order id. No endpoint hands out a sign.
     */
    private PrepayRequest makePrepayRequest(String tradeNo) {
        PrepayRequest request = new PrepayRequest();
        request.appId = PaymentConsts.WX_APP_ID;
        request.partnerId = PaymentConsts.WX_MCH_ID;
        request.prepayId = tradeNo;
        request.orderId = tradeNo;
        // A random UUID with its four hyphens removed gives 32 hex characters; the timestamp is in
        // seconds, so 1234567 ms gives 1234.
        request.nonceStr = UUID.randomUUID().toString().replace("-", "");
        request.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        request.packageStr = "Sign=WXPay";
        return request;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only while this page still holds the slot, so destroying an older page never
        // drops the page awaiting an answer.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * WeChat's answer for the open pay page's trade. Paid: the server is told and both fee pages
     * close. Does nothing when no pay page opened a trade.
     */
    public static void onPayResult(boolean paid) {
        // Static because WXPayEntryActivity has no reference to the page; with no slot holder the
        // answer is dropped.
        if (instance != null) {
            instance.payComplete(paid);
        }
    }

    private void payComplete(boolean paid) {
        // Any answer other than paid only shows the failure tip; the server is not told.
        if (!paid) {
            showMessageTip(getString(R.string.fee_pay_failed));
            return;
        }
        PayCompleteRequestDto requestDto = new PayCompleteRequestDto();
        // The buy result is the fixed word success, sent with the trade number from pay and the
        // dues id from the extras.
        requestDto.setToken(userInfo.getToken()).setBuyResult("success").setTradeNo(mTradeNo).setBuyId(mDuesId);
        sendRequest(PatientUrls.MEMBERSHIPDUES_PAYCOMPLETE, requestDto, new BaseResponseListener<String>(this) {
            @Override
            protected void processSuccess(String responseText) {
                BaseModel<PayCompleteResponseDto> baseModel = GsonUtils.fromJson(responseText, new TypeToken<BaseModel<PayCompleteResponseDto>>() {
                }.getType());
                // The user's dues id becomes the one the server returns, then the fee list page
                // and this page's activity both close.
                userInfo.setDuesId(baseModel.getData().getDuesId());
                showMessageTip(getString(R.string.fee_pay_success));
                FeeFragment.closeSelf();
                ApplicationUtils.finish(mActivity);
            }
        });
    }
}
