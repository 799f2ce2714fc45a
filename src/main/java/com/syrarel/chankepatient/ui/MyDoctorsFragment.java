/*
 * Shows two doctor lists on one screen, switched by two header tabs: the user's own doctors in a
 * swipeable list and on-duty doctors in a plain ListView, both sharing one empty-state layout.
 * Each list comes from its own endpoint. The doctor list reloads on every onResume, while the duty
 * list is fetched only when its tab is chosen and no rows are cached. A response builds a new
 * adapter but changes visibility only if its own tab is still selected, so the selected state of
 * mDoctorTV and mDutyTV decides what a late response may show. The add button shows only on the
 * doctor tab and opens the doctor-list page.
 */
package com.syrarel.chankepatient.ui;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.syrarel.chankelibrary.component.BaseSwipeListViewListener;
import com.syrarel.chankelibrary.component.SwipeListView;
import com.syrarel.chankelibrary.model.BaseModel;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.utils.GsonUtils;
import com.syrarel.chankepatient.FragmentFactory;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.adapter.MyDoctorsAdapter;
import com.syrarel.chankepatient.adapter.MyDutyAdapter;
import com.syrarel.chankepatient.requestdto.MyDoctorsRequestDto;
import com.syrarel.chankepatient.requestdto.VdDoctorListRequestDto;
import com.syrarel.chankepatient.responsedto.MyDoctorsResponseDto;
import com.syrarel.chankepatient.responsedto.VdDoctorListResponseDto;

import java.util.ArrayList;
import java.util.Arrays;

public class MyDoctorsFragment extends PatientBaseFragment {

    /**
     * The selected state of these two header views is the only record of which tab is active; each
     * click sets one and clears the other.
     */
    private TextView mDoctorTV;
    private TextView mDutyTV;

    private SwipeListView mDoctorLV;
    private ListView mDutyLV;

    private LinearLayout mEmptyLL;
    private TextView mEmptyTV;

    /**
     * Null until a non-empty response arrives; a null adapter, or one with no rows, makes a tab
     * click send the request again.
     */
    private MyDoctorsAdapter mDoctorAdapter;
    private MyDutyAdapter mDutyAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mydoctors;
    }

    @Override
    protected void onCreateViewDone(View view) {
        // set top
        setBackVisible(false);
        setAddVisible(true);

        mDoctorTV = (TextView) view.findViewById(R.id.tv_doctor);
        // The doctor tab starts selected, so the first doctor response may change visibility.
        mDoctorTV.setSelected(true);
        mDutyTV = (TextView) view.findViewById(R.id.tv_duty);

        mDoctorTV.setOnClickListener(this);
        mDutyTV.setOnClickListener(this);

        mDoctorLV = (SwipeListView) view.findViewById(R.id.lv_doctor);

        // Reads the display metrics to get the screen width in pixels for the swipe offset.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        // The left offset is the screen width minus swipe_offset, both in pixels. For example, 1080 px − 240 px gives 840.
        float screenWidth = dm.widthPixels;
        float offset = mActivity.getResources().getDimension(R.dimen.swipe_offset);
        mDoctorLV.setOffsetLeft(screenWidth - offset);

        // Positions of rows swiped open, in the order they opened; opening a second row asks the
        // oldest one to close, and it leaves this list when its onClosed fires.
        final ArrayList<Integer> selectedPosition = new ArrayList<Integer>();
        mDoctorLV.setSwipeListViewListener(new BaseSwipeListViewListener() {

            @Override
            public void onClosed(int position, boolean fromRight) {
                super.onClosed(position, fromRight);
                if (selectedPosition.contains(position)) {
                    // The cast to Integer calls remove(Object), not remove(int): for position 3 it
                    // removes the value 3, not the element at index 3.
                    selectedPosition.remove((Integer) position);
                }
            }

            @Override
            public void onOpened(int position, boolean toRight) {
                selectedPosition.add(position);
                if (selectedPosition.size() > 1) {
                    // 关闭前面一个displayed 的item
                    mDoctorLV.closeAnimate(selectedPosition.get(0));
                }
            }
        });

        mDutyLV = (ListView) view.findViewById(R.id.lv_duty);

        mEmptyLL = (LinearLayout) view.findViewById(R.id.ll_empty);
        mEmptyTV = (TextView) view.findViewById(R.id.tv_empty);

    }

    @Override
    public void onResume() {
        super.onResume();

        // The add button's listener is set again each time the fragment resumes.
        setAddOnClickListener(this);

        loadMyDoctors();

        // Closes any swiped rows, animating each row of the current adapter, so none stays open
        // when the screen comes back; this runs on the old adapter while the reload started above
        // is still pending.
        mDoctorLV.closeOpenedItems();
        if (mDoctorAdapter != null) {
            for (int i = 0; i < mDoctorAdapter.getCount(); i++) {
                mDoctorLV.closeAnimate(i);
            }
        }
    }

    private void loadMyDoctors() {
        MyDoctorsRequestDto myDoctorsRequestDto = new MyDoctorsRequestDto();
        myDoctorsRequestDto.setToken(userInfo.getToken());

        sendRequest(PatientUrls.CONSULTMANAGE_MYDOCTORS, myDoctorsRequestDto, new BaseResponseListener<String>(
                this) {

            @Override
            protected void processSuccess(String responseText) {
                // The anonymous TypeToken subclass keeps the full generic type
                // BaseModel<MyDoctorsResponseDto>, so Gson can parse the nested data.
                BaseModel<MyDoctorsResponseDto> doctorsResponse = GsonUtils.fromJson(
                        responseText, new TypeToken<BaseModel<MyDoctorsResponseDto>>() {
                        }.getType());
                MyDoctorsResponseDto myDoctorsResponse = doctorsResponse.getData();

                ArrayList<MyDoctorsResponseDto.Doctor> doctors = new ArrayList<MyDoctorsResponseDto.Doctor>();
                // Copies the response array into a growable ArrayList instead of handing on the
                // fixed-size view that Arrays.asList returns.
                doctors.addAll(Arrays.asList(myDoctorsResponse.getDoctorList()));
                if (doctors.size() == 0) {
                    // Visibility changes only while the doctor tab is selected, so a late response
                    // cannot overwrite the duty tab's layout. On an empty list the old adapter is
                    // dropped, so the doctor tab shows the empty layout and refetches.
                    mDoctorAdapter = null;
                    if (mDoctorTV.isSelected()) {
                        mDoctorLV.setVisibility(View.GONE);
                        mEmptyLL.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mDoctorTV.isSelected()) {
                        mDoctorLV.setVisibility(View.VISIBLE);
                        mEmptyLL.setVisibility(View.GONE);
                    }

                    // The adapter also gets the list view and the empty layout, along with the
                    // rows.
                    mDoctorAdapter = new MyDoctorsAdapter(MyDoctorsFragment.this, doctors,
                            mDoctorLV, mEmptyLL);
                    mDoctorLV.setAdapter(mDoctorAdapter);
                }
            }

            @Override
            protected void onAfterResponse() {
                super.onAfterResponse();
                hideProgressDialog();
            }

        });
    }

    @Override
    public String initContent() {
        return "名医列表页面";
    }

    @Override
    protected void onClickEvent(int viewId) {
        if (viewId == R.id.iv_add) { // 添加医生
            // Closes any swiped row before leaving for the doctor-list page.
            mDoctorLV.closeOpenedItems();
            gotoSecondActivity(FragmentFactory.MANAGER_DOCTORLIST_FRAGMENT_ID, FragmentFactory.MANAGER_DOCTORLIST_FRAGMENT_TITLE);
        } else if (viewId == R.id.tv_doctor) {
            setAddVisible(true);

            // 关闭所有打开的item
            mDoctorLV.closeOpenedItems();

            // 隐藏值班医生列表,显示空布局
            mDutyLV.setVisibility(View.GONE);
            // Shows the empty layout first; when no adapter exists yet it stays until the reload
            // below answers.
            mEmptyLL.setVisibility(View.VISIBLE);

            mDoctorTV.setSelected(true);
            mDutyTV.setSelected(false);

            // The shared empty view's text is switched to the doctor tab's message.
            mEmptyTV.setText(getString(R.string.no_add_doctor));

            // 根据数据情况，显示隐藏列表和空布局
            if (mDoctorAdapter != null) {
                if (mDoctorAdapter.getCount() == 0) {
                    mDoctorLV.setVisibility(View.GONE);
                    mEmptyLL.setVisibility(View.VISIBLE);
                } else {
                    mEmptyLL.setVisibility(View.GONE);
                    mDoctorLV.setVisibility(View.VISIBLE);
                }
            }

            // Requests only when nothing is cached: returning to a tab that already has 5 doctors
            // reuses them with no request.
            if (mDoctorAdapter == null || mDoctorAdapter.getCount() == 0) {
                loadMyDoctors();
            }
        } else if (viewId == R.id.tv_duty) {
            // The add button is hidden while the duty tab is active.
            setAddVisible(false);

            // 关闭所有打开的item
            mDoctorLV.closeOpenedItems();

            // 隐藏我的医生列表,显示空布局
            mDoctorLV.setVisibility(View.GONE);
            mEmptyLL.setVisibility(View.VISIBLE);

            mDoctorTV.setSelected(false);
            mDutyTV.setSelected(true);

            mEmptyTV.setText(getString(R.string.no_duty_doctor));

            // 根据数据情况，显示隐藏列表和空布局
            if (mDutyAdapter != null) {
                if (mDutyAdapter.getCount() == 0) {
                    mDutyLV.setVisibility(View.GONE);
                    mEmptyLL.setVisibility(View.VISIBLE);
                } else {
                    mEmptyLL.setVisibility(View.GONE);
                    mDutyLV.setVisibility(View.VISIBLE);
                }
            }

            // Fetches the duty list on the first visit, and again whenever the cached duty adapter
            // has no rows.
            if (mDutyAdapter == null || mDutyAdapter.getCount() == 0) {
                loadVdDoctorList();
            }

        }
    }

    private void loadVdDoctorList() {
        VdDoctorListRequestDto vdDoctorListRequestDto = new VdDoctorListRequestDto();
        vdDoctorListRequestDto.setToken(userInfo.getToken());

        sendRequest(PatientUrls.FREECLINIC_VDDOCTORLIST, vdDoctorListRequestDto,
                new BaseResponseListener<String>(this) {

                    @Override
                    protected void processSuccess(String responseText) {
                        BaseModel<VdDoctorListResponseDto> doctorsResponse = GsonUtils.fromJson(
                                responseText, new TypeToken<BaseModel<VdDoctorListResponseDto>>() {
                                }.getType());
                        VdDoctorListResponseDto vdDoctorListResponseDto = doctorsResponse.getData();

                        ArrayList<VdDoctorListResponseDto.Doctor> doctors = new ArrayList<VdDoctorListResponseDto.Doctor>();
                        // As in the doctor load, the array is copied into an ArrayList before it
                        // reaches the adapter.
                        doctors.addAll(Arrays.asList(vdDoctorListResponseDto.getDoctorList()));
                        // 根据数据情况，显示隐藏列表和空布局
                        if (doctors.size() == 0) {
                            if (mDutyTV.isSelected()) {
                                mEmptyLL.setVisibility(View.VISIBLE);
                                mDutyLV.setVisibility(View.GONE);
                            }
                        } else {
                            if (mDutyTV.isSelected()) {
                                mDutyLV.setVisibility(View.VISIBLE);
                                mEmptyLL.setVisibility(View.GONE);
                            }

                            mDutyAdapter = new MyDutyAdapter(MyDoctorsFragment.this, doctors);
                            mDutyLV.setAdapter(mDutyAdapter);
                        }

                    }
                });
    }

}
