/*
 * Collects registration data, requests an SMS verification code, looks up doctors by name to fill
 * the department and hospital spinners, and submits the registration. A 60-second TimeCount locks
 * the code button while it ticks. onPause saves the remaining time and cancels the timer, onResume
 * starts a new timer with that remainder, and a successful code request restarts it at the full
 * length. The submit button's enabled state is synced to the agreement checkbox whenever the box
 * is tapped or the legal page returns. submitRegInfo takes the doctor IDs from mDoctors, which
 * holds the last successful lookup, and takes the other IDs from the spinners' selected items, so
 * a placeholder selection sends an empty ID.
 */
package com.syrarel.chankepatient.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.syrarel.chankelibrary.entity.Department;
import com.syrarel.chankelibrary.entity.Doctor;
import com.syrarel.chankelibrary.entity.Hospital;
import com.syrarel.chankelibrary.model.BaseModel;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.utils.ApplicationUtils;
import com.syrarel.chankelibrary.utils.GsonUtils;
import com.syrarel.chankelibrary.utils.MessageUtils;
import com.syrarel.chankelibrary.utils.StringUtils;
import com.syrarel.chankelibrary.utils.TokenUtils;
import com.syrarel.chankepatient.FragmentFactory;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.adapter.DepartmentAdapter;
import com.syrarel.chankepatient.adapter.HospitalAdapter;
import com.syrarel.chankepatient.requestdto.DoctorSelectRequestDto;
import com.syrarel.chankepatient.requestdto.RegisterRequestDto;
import com.syrarel.chankepatient.requestdto.SendSecurityCodeRequestDto;
import com.syrarel.chankepatient.responsedto.DoctorSelectResponseDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegisterFragment extends PatientBaseFragment {

    private final String TAG = "RegisterFragment";

    private CheckBox mAgreeCHK;
    private Button mValidBTN;
    private Button mSubmitBTN;
    private EditText mNameET;

    private EditText mIdentET;
    private RadioGroup mSexRG;
    private EditText mPhoneET;

    private EditText mValidCodeET;
    private EditText mDocNameET;
    private ImageView mConfirmIV;
    private Spinner mDeptSP;
    private Spinner mHospitalSP;

    /**
     * Holds every doctor matched by the last successful name lookup, and all of their IDs are
     * submitted. It is null before any lookup and again after the name is cleared and confirmed.
     */
    private Doctor[] mDoctors;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void onCreateViewDone(View view) {
        setBackVisible(true);
        setAddVisible(false);
        // 组件初始化
        mNameET = (EditText) view.findViewById(R.id.et_name);

        mIdentET = (EditText) view.findViewById(R.id.et_ident);
        mSexRG = (RadioGroup) view.findViewById(R.id.rg_sex);
        mDocNameET = (EditText) view.findViewById(R.id.et_doctorname);
        mConfirmIV = (ImageView) view.findViewById(R.id.iv_confirm);
        mConfirmIV.setOnClickListener(this);
        mDeptSP = (Spinner) view.findViewById(R.id.sp_dept);
        mHospitalSP = (Spinner) view.findViewById(R.id.sp_hospital);

        mPhoneET = (EditText) view.findViewById(R.id.et_phone);
        mValidCodeET = (EditText) view.findViewById(R.id.et_valid_code);

        mValidBTN = (Button) view.findViewById(R.id.btn_get_valid_code);
        mValidBTN.setOnClickListener(this);
        mAgreeCHK = (CheckBox) view.findViewById(R.id.chk_argee_legal);
        mAgreeCHK.setOnClickListener(this);
        TextView agreeTV = (TextView) view.findViewById(R.id.tv_agree_legal);
        agreeTV.setOnClickListener(this);
        mSubmitBTN = (Button) view.findViewById(R.id.btn_submit);
        mSubmitBTN.setOnClickListener(this);

        // The timer is created here but not started. Its remain equals MILLIS_IN_FUTURE, so a
        // pause and resume before any code request does not start it either.
        mTimeCount = new TimeCount(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);
    }

    /**
     * 60000 ms in total, ticking every 1000 ms, which gives about 60 updates of the button label.
     */
    public static final int MILLIS_IN_FUTURE = 60000;
    public static final int COUNT_DOWN_INTERVAL = 1000;

    class TimeCount extends CountDownTimer {
        /**
         * Starts at the full duration, so a timer that never ran reports 60000 and onResume skips
         * the restart.
         */
        private long remain = 0;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
            remain = millisInFuture;
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            mValidBTN.setText(getString(R.string.revalid));
            remain = 0;
            // onTick locks the button again on every tick, so this is the only place where it
            // becomes clickable.
            mValidBTN.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            mValidBTN.setClickable(false);
            remain = millisUntilFinished;
            // Integer division drops the fraction. For example, 45300 ms left shows 45.
            mValidBTN.setText(String.format(getString(R.string.timecount), millisUntilFinished / 1000));
        }

        public long getRemain() {
            return remain;
        }
    }

    private TimeCount mTimeCount;
    /**
     * The remaining milliseconds saved across a pause. A value equal to MILLIS_IN_FUTURE means
     * there is no countdown to resume.
     */
    private long mTimeRemain = MILLIS_IN_FUTURE;

    @Override
    public void onResume() {
        super.onResume();
        // Example: paused with 42000 ms left, a resume starts a fresh 42000 ms timer. After a
        // finished countdown remain is 0, so a resume starts a zero-length timer whose onFinish
        // just sets the retry text again.
        if (mTimeRemain < MILLIS_IN_FUTURE) {
            // 按钮重启
            mTimeCount = new TimeCount(mTimeRemain, COUNT_DOWN_INTERVAL);
            mTimeCount.start();
        }
    }

    public void onPause() {
        super.onPause();
        // The remainder is saved and the timer cancelled, so no ticks touch the button while the
        // fragment is paused.
        mTimeRemain = mTimeCount.getRemain();
        mTimeCount.cancel();
    }

    @Override
    public String initContent() {
        return "注册页面";
    }

    @Override
    protected void onClickEvent(int viewId) {

        switch (viewId) {
            case R.id.btn_get_valid_code:
                Log.d(TAG, "SMS");
                getValidCode();
                break;
            case R.id.iv_confirm:
                Log.d(TAG, "Confirm");
                getDoctorInfo();
                break;
            case R.id.tv_agree_legal:
                Log.d(TAG, "Legal");
                gotoSecondActivityForResult(FragmentFactory.REGISTER_LEGAL_FRAGMENT_ID, FragmentFactory.REGISTER_LEGAL_FRAGMENT_TITLE);
                break;
            case R.id.chk_argee_legal:
                mSubmitBTN.setEnabled(mAgreeCHK.isChecked());
                break;
            case R.id.btn_submit:
                Log.d(TAG, "Submit");
                submitRegInfo();
                break;
            default:
                Log.d(TAG, "Other:" + viewId);
                break;
        }
    }

    private void submitRegInfo() {

        // Blocks repeat taps while the request is in flight. onAfterResponse makes the button
        // clickable again.
        mSubmitBTN.setClickable(false);

        RegisterRequestDto requestDto = new RegisterRequestDto();
        requestDto.setName(mNameET.getText().toString());
        requestDto.setIdentityCardNo(mIdentET.getText().toString());
        requestDto.setSex(getSex());
        requestDto.setDoctorId(getDoctorId());
        requestDto.setDepartmentId(getDepartmentId());
        requestDto.setHospitalId(getHospitalId());
        requestDto.setPhone(mPhoneET.getText().toString());
        requestDto.setSecurityCode(mValidCodeET.getText().toString());

        sendRequest(PatientUrls.USERCENTER_REGISTER, requestDto, new BaseResponseListener<String>(this) {

            @Override
            protected void processSuccess(String responseText) {

                // The dialog's button opens LoginActivity and finishes the current activity.
                showMessageDialog(getString(R.string.register_success_title), getString(R.string.register_success_alert),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                startActivity(new Intent(mActivity, com.syrarel.chankepatient.ui.LoginActivity.class));
                                ApplicationUtils.finish(mActivity);
                            }
                        });
            }

            @Override
            public void onAfterResponse() {
                mSubmitBTN.setClickable(true);
            }
        });
    }

    /**
     * Joins the IDs of all matched doctors with StringUtils.join. Returns "" when no lookup has
     * succeeded or the name was cleared since.
     */
    private String getDoctorId() {

        String doctorId = "";
        if (null != mDoctors ) {
            // The doctor IDs are copied in the same order as mDoctors before StringUtils.join
            // combines them.
            String[] doctorIds = new String[mDoctors.length];
            for ( int i = 0 ; i < mDoctors.length; i++){
                doctorIds[i]=mDoctors[i].getDoctorId();
            }
            doctorId = StringUtils.join(doctorIds);
        }
        return doctorId;
    }

    private String getHospitalId() {

        // getSelectedItem is null when the adapter was cleared. The placeholder item also carries
        // an empty ID, so both cases submit "".
        Hospital hospital = (Hospital) mHospitalSP.getSelectedItem();
        return null == hospital ? "" : hospital.getHospitalId();
    }

    private String getDepartmentId() {

        Department department = (Department) mDeptSP.getSelectedItem();
        return null == department ? "" : department.getDepartmentId();
    }

    /**
     * An empty name forgets the matched doctors and clears and locks both spinners. Otherwise the
     * confirm icon and spinners are locked while the lookup runs.
     */
    private void getDoctorInfo() {
        String docName = mDocNameET.getText().toString();
        if (!TextUtils.isEmpty(docName)) {

            // The confirm icon and both spinners are locked during the request. onAfterResponse
            // unlocks only the icon, and each spinner is unlocked only in the success path when
            // its list is non-empty.
            mConfirmIV.setEnabled(false);
            mDeptSP.setClickable(false);
            mHospitalSP.setClickable(false);

            DoctorSelectRequestDto requestDto = new DoctorSelectRequestDto();
            requestDto.setDoctorName(docName);
            sendRequest(PatientUrls.USERCENTER_DOCTORSELECT, requestDto, new BaseResponseListener<String>(this) {

                @Override
                protected void processSuccess(String responseText) {

                    BaseModel<DoctorSelectResponseDto> baseModel = GsonUtils.fromJson(responseText,
                            new TypeToken<BaseModel<DoctorSelectResponseDto>>() {
                            }.getType());
                    DoctorSelectResponseDto data = baseModel.getData();
                    mDoctors = data.getDoctorList();
                    Department[] departmentList = data.getDepartmentList();
                    Hospital[] hospitalList = data.getHospitalList();

                    // An empty doctor list only shows a tip. The spinners are still rebuilt from
                    // whatever departments and hospitals came back.
                    if (mDoctors.length == 0) {

                        showMessageTip(getString(R.string.no_this_doctor));
                    }

                    List<Department> departments = new ArrayList<Department>();
                    // A placeholder with an empty ID is put at position 0, so the default
                    // selection submits "". With 2 departments returned, the adapter holds 3
                    // items.
                    Department department = new Department();
                    department.setDepartmentId("");
                    department.setDepartmentName(getString(R.string.please_select));
                    departments.add(department);
                    Collections.addAll(departments, departmentList);
                    DepartmentAdapter departmentAdapter = new DepartmentAdapter(getActivity(), departments);
                    mDeptSP.setAdapter(departmentAdapter);
                    // The spinner is unlocked when a department came back. With none it stays
                    // locked on the placeholder.
                    if (departmentList.length > 0)
                        mDeptSP.setClickable(true);

                    List<Hospital> hospitals = new ArrayList<Hospital>();
                    Hospital hospital = new Hospital();
                    hospital.setHospitalId("");
                    hospital.setHospitalName(getString(R.string.please_select));
                    hospitals.add(hospital);
                    Collections.addAll(hospitals, hospitalList);
                    HospitalAdapter hospitalAdapter = new HospitalAdapter(getActivity(), hospitals);
                    mHospitalSP.setAdapter(hospitalAdapter);
                    if (hospitalList.length > 0)
                        mHospitalSP.setClickable(true);
                }

                @Override
                public void onAfterResponse() {

                    // If the request fails, the spinners stay locked from before the call, and
                    // only the icon becomes usable again.
                    mConfirmIV.setEnabled(true);
                }

            });
        } else {
            // Confirming an empty name forgets the previous match, so a later submit sends an
            // empty doctor ID.
            mDoctors = null;
            mDeptSP.setAdapter(null);
            mDeptSP.setClickable(false);
            mHospitalSP.setClickable(false);
            mHospitalSP.setAdapter(null);
        }
    }

    private void getValidCode() {
        String phone = mPhoneET.getText().toString();
        // The length is checked first. For example, a 10-digit input shows E002 without a request.
        // An 11-character input must also be non-blank and pass isPhoneNo, and failing either
        // gives the same message.
        if (phone.length() != 11) {
            MessageUtils.showMessageTip(MessageUtils.getMessage(R.string.E002));
        } else if (StringUtils.isBlank(phone) || !StringUtils.isPhoneNo(phone)) {
            MessageUtils.showMessageTip(MessageUtils.getMessage(R.string.E002));
        } else {
            SendSecurityCodeRequestDto requestDto = new SendSecurityCodeRequestDto();
            requestDto.setPhone(phone);
            requestDto.setDeviceToken(TokenUtils.getDeviceToken());
            // The template and code type values are fixed for this request.
            requestDto.setTemplateId("1");
            requestDto.setCodeType("3");
            sendRequest(PatientUrls.USERCENTER_SENDSECURITYCODE, requestDto, new BaseResponseListener<String>(this) {

                @Override
                protected void processSuccess(String responseText) {

                    // Any running countdown is cancelled and replaced with a full 60-second one,
                    // and the saved remainder is reset to match.
                    mTimeRemain = MILLIS_IN_FUTURE;
                    mTimeCount.cancel();
                    mTimeCount = new TimeCount(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);
                    mTimeCount.start();
                }
            });
        }
    }

    private String getSex() {

        int checkedRadioButtonId = mSexRG.getCheckedRadioButtonId();
        // The male option is taken to be the first child of the radio group. Any other id,
        // including -1 when nothing is checked, gives "2".
        int maleId = mSexRG.getChildAt(0).getId();
        return checkedRadioButtonId == maleId ? "1" : "2";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "requestCode=" + requestCode + " resultCode=" + resultCode);
        switch (requestCode) {
            case FragmentFactory.REGISTER_LEGAL_FRAGMENT_ID:
                // Only RESULT_OK ticks the box. Any other result leaves it unchanged, and the
                // submit button is synced to the box either way.
                if (resultCode == Activity.RESULT_OK) {
                    mAgreeCHK.setChecked(true);
                }
                mSubmitBTN.setEnabled(mAgreeCHK.isChecked());
                break;
        }
    }
}
