/*
 * Fetches the user's membership payment records with the session token and shows them in a list,
 * or an empty-state layout when the server returns no records. Both views are looked up before the
 * request starts, because the response callback toggles their visibility.
 */
package com.syrarel.chankepatient.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.syrarel.chankelibrary.model.BaseModel;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.utils.GsonUtils;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.adapter.FeeHistoryAdapter;
import com.syrarel.chankepatient.requestdto.PaymentRecordsRequestDto;
import com.syrarel.chankepatient.responsedto.PaymentRecordsResponseDto;

import java.util.Arrays;
import java.util.List;

public class FeeHistoryFragment extends PatientBaseFragment {

    private ListView duesView;
    private LinearLayout mEmptyLL;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_membership_fees_history;
    }

    @Override
    protected void onCreateViewDone(View view) {
        setAddVisible(false);
        mEmptyLL = (LinearLayout) view.findViewById(R.id.ll_empty);
        duesView = (ListView) view.findViewById(R.id.lv_membership_fee_history);
        getFeeHistory();
    }

    @Override
    public String initContent() {
        return "会费记录";
    }

    @Override
    protected void onClickEvent(int viewId) {
    }

    private void getFeeHistory() {
        PaymentRecordsRequestDto requestDto = new PaymentRecordsRequestDto();
        requestDto.setToken(userInfo.getToken());
        sendRequest(PatientUrls.MEMBERSHIPDUES_PAYMENTRECORDS, requestDto, new BaseResponseListener<String>(this) {
            @Override
            protected void processSuccess(String responseText) {
                BaseModel<PaymentRecordsResponseDto> baseModel = GsonUtils.fromJson(responseText, new TypeToken<BaseModel<PaymentRecordsResponseDto>>() {
                }.getType());
                PaymentRecordsResponseDto responseDto = baseModel.getData();
                // Arrays.asList wraps the returned record array as a fixed-size list that the
                // adapter receives directly.
                List<PaymentRecordsResponseDto.Dues> duesList = Arrays.asList(responseDto.getDuesRecords());
                // Exactly one of the two views ends up visible: zero records hide the list and
                // show ll_empty, otherwise the list gets a FeeHistoryAdapter and the empty layout
                // is hidden.
                if (duesList.size() == 0) {
                    duesView.setVisibility(View.GONE);
                    mEmptyLL.setVisibility(View.VISIBLE);
                } else {
                    duesView.setVisibility(View.VISIBLE);
                    mEmptyLL.setVisibility(View.GONE);
                    duesView.setAdapter(new FeeHistoryAdapter(mActivity, duesList));
                }
            }

            @Override
            public void onAfterResponse() {
            }
        });
    }
}
