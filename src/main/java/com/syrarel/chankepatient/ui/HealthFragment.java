/*
 * Shows the user's medical health information. When the view is built, getHealthInfo sends the
 * user's token and fills two text views with the base and detail text from the response.
 */
package com.syrarel.chankepatient.ui;

import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.syrarel.chankelibrary.model.BaseModel;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.utils.GsonUtils;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.requestdto.CheckHealthInfoRequestDto;
import com.syrarel.chankepatient.responsedto.CheckHealthInfoResponseDto;

public class HealthFragment extends PatientBaseFragment {

    private TextView tvHealthInfoBase;
    private TextView tvHealthInfoDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_health_care_info;
    }

    @Override
    protected void onClickEvent(int id) {
    }

    @Override
    protected void onCreateViewDone(View rootView) {
        // Both views are looked up here before the request is sent, because the success callback
        // writes straight into them.
        tvHealthInfoBase = findViewById(rootView, R.id.tv_health_info_base);
        tvHealthInfoDetail = findViewById(rootView, R.id.tv_health_info_detail);
        setBackVisible(true);
        setAddVisible(false);

        getHealthInfo();
    }


    @Override
    public String initContent() {
        return "医疗健康信息";
    }

    /**
     * Parses the response into the health info DTO and copies its two text fields into their
     * views; nothing is changed on failure, so the views keep their layout text.
     */
    private void getHealthInfo(){
        CheckHealthInfoRequestDto requestDto = new CheckHealthInfoRequestDto();
        requestDto.setToken(userInfo.getToken());

        sendRequest(PatientUrls.USERCENTER_CHECKHEALTHINFO, requestDto, new BaseResponseListener<String>(this){
            @Override
            protected void processSuccess(String responseText) {
                BaseModel<CheckHealthInfoResponseDto> baseModel = GsonUtils.fromJson(responseText,
                        new TypeToken<BaseModel<CheckHealthInfoResponseDto>>(){}.getType());
                CheckHealthInfoResponseDto responseDto = baseModel.getData();

                    tvHealthInfoBase.setText(responseDto.getHealthInfoBase());
                    tvHealthInfoDetail.setText(responseDto.getHealthInfoDetail());
            }
        });
    }
}
