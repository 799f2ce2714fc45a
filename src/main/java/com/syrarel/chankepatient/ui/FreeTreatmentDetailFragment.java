/*
 * Shows a free-clinic activity's detail page from a URL passed in the fragment arguments and lets
 * the user sign up for it. A display type from the same arguments decides whether the sign-up
 * button is enabled or shows the signed label. Signing up first opens an input dialog for a
 * reason; its result comes back through onActivityResult, which sends the sign-up request with the
 * activity id and returns to the previous screen on success.
 */
package com.syrarel.chankepatient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.syrarel.chankelibrary.model.BaseModel;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.utils.GsonUtils;
import com.syrarel.chankelibrary.utils.MessageUtils;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.requestdto.SignUpRequestDto;
import com.syrarel.chankepatient.responsedto.ActivityListResponseDto;

public class FreeTreatmentDetailFragment extends PatientBaseFragment {
    private Button btnConfirm;
    private TextView tv_free_treatment_title;
    private TextView tv_free_treatment_detail;
    private TextView tv_free_treatment_apply_date;
    /**
     * Replaced by the fragment arguments in onCreateViewDone; onActivityResult later reads the
     * activity id from it.
     */
    private Bundle freeTreatmentInfoBundle = new Bundle();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_free_treatment_detail;
    }

    @Override
    protected void onCreateViewDone(View view) {
        setAddVisible(false);
        setBackVisible(true);

        btnConfirm = findViewById(view, R.id.btn_confirm);

        btnConfirm.setVisibility(View.VISIBLE);
        setOnClickListener(view, R.id.btn_confirm);

        freeTreatmentInfoBundle = this.getArguments();

        // The value under this key is passed to loadUrl; if loading fails the client logs the
        // error code and hides the sign-up button.
        final String html = freeTreatmentInfoBundle.getString("tv_free_treatment_vd_detail_html");
        WebView webView = (WebView) view.findViewById(R.id.wv_free_treatment_detail_html);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e("FreeTreatmentDetail", html + " load error, errorCode=" + errorCode);
                btnConfirm.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(html);
        // 按显示类型设置报名按钮的文字和可用状态。
        if ("1".equals(freeTreatmentInfoBundle.getString("tv_free_treatment_vd_disp_type"))) {
            btnConfirm.setText(getString(R.string.button_sign_up));
            btnConfirm.setEnabled(true);
            btnConfirm.setClickable(true);
        } else if ("2".equals(freeTreatmentInfoBundle.getString("tv_free_treatment_vd_disp_type"))) {
            btnConfirm.setText(getString(R.string.button_sign_up));
            btnConfirm.setEnabled(false);
            btnConfirm.setClickable(false);
        } else {
            // Any display type other than "1" or "2", including a missing one, shows the signed
            // label with the button disabled.
            btnConfirm.setText(getString(R.string.button_signed));
            btnConfirm.setEnabled(false);
            btnConfirm.setClickable(false);
        }
    }

    @Override
    public String initContent() {
        return "报名活动详细页面！";
    }

    @Override
    protected void onClickEvent(int viewId) {
        switch (viewId) {
            case R.id.btn_confirm:
                confirm();
                break;
            default:
                break;
        }
    }

    private void confirm() {
        // The dialog's result arrives in onActivityResult, which checks the reason and sends the
        // request.
        showInputContentDialog(this, getString(R.string.label_free_treatment_reason_title), getString(R.string.confirm), getString(R.string.cancel));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == R.integer.request_code) {
            String reason = data.getStringExtra("KEY_DATA");
            // An empty or missing reason only shows a tip; nothing is sent and the button is left
            // as it was.
            if (TextUtils.isEmpty(reason)) {
                MessageUtils.showMessageTip(getString(R.string.must_input_cause));
            } else {
                SignUpRequestDto requestDto = new SignUpRequestDto();
                requestDto.setToken(userInfo.getToken());
                requestDto.setVdId(freeTreatmentInfoBundle.getString("tv_free_treatment_vd_id"));
                requestDto.setVdCause(reason);
                // Disabled while the request runs to block repeat sign-ups; onAfterResponse
                // enables it again.
                btnConfirm.setEnabled(false);
                sendRequest(PatientUrls.FREECLINIC_SIGNUP, requestDto, new BaseResponseListener<String>(this) {
                    @Override
                    protected void processSuccess(String responseText) {
                        BaseModel<ActivityListResponseDto> baseModel = GsonUtils.fromJson(responseText, new TypeToken<BaseModel<ActivityListResponseDto>>() {
                        }.getType());
                        // The server's message is shown as returned, then the screen goes back to
                        // the previous page.
                        MessageUtils.showMessageTip(baseModel.getMsg());
                        goBack();
                    }

                    @Override
                    protected void onAfterResponse() {
                        btnConfirm.setEnabled(true);
                    }
                });
            }
        }

    }
}
