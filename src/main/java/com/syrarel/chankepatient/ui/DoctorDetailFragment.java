/*
 * Shows one doctor's details and lets the patient add the doctor, open a chat with them, or pin
 * their chat thread. onCreateViewDone reads the intent extras (doctor_id, dp_flg, from,
 * not_show_send_message_button), looks up the views and wires the buttons and the pin switch, then
 * calls getDoctorInfo. The success callback of that request stores mDoctorInfo, fills the views
 * and decides which of the pin row, send button and add button are shown. mDoctorInfo is assigned
 * only in that callback, and the pin switch listener and startChat both read it. Adding a doctor
 * sends its own request and, on success, closes this screen and opens MainActivity.
 */
package com.syrarel.chankepatient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.syrarel.chankelibrary.chat.ChatPriority;
import com.syrarel.chankelibrary.chat.model.ChatThread;
import com.syrarel.chankelibrary.model.BaseModel;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.utils.ApplicationUtils;
import com.syrarel.chankelibrary.utils.GsonUtils;
import com.syrarel.chankelibrary.utils.RequestUtils;
import com.syrarel.chankelibrary.utils.StringUtils;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.requestdto.AddDoctorRequestDto;
import com.syrarel.chankepatient.requestdto.DoctorDetailRequestDto;
import com.syrarel.chankepatient.responsedto.DoctorDetailResponseDto;

/**
 *
 * 名医详细
 */
public class DoctorDetailFragment extends PatientBaseFragment {
    // 用户图像
    private RoundedImageView mAvatarIV;
    // 姓名
    private TextView mNameTV;
    // 名医类型图像
    private ImageView mTypeIV;
    // 科室
    private TextView mDepartmentTV;
    // 职称
    private TextView mTitleTV;
    // 医院
    private TextView mHospitalTV;
    // 最近应诊
    private TextView mLastPlanTV;
    // 专长
    private TextView mSpecialty;
    // 学术任职
    private TextView mAcademicTV;
    // 额外信息
    private LinearLayout mExtraLL;
    // 设定置顶
    private RelativeLayout mOnTopRL;
    // 剩余数量
    private TextView mRemainTV;
    // 置顶选择框
    private Switch mOnTopSW;
    // 添加名医按钮
    private Button mAddBTN;
    // 发送消息按钮
    private Button mSendBTN;
    // 医生Id
    private String mDoctorId;
    // 分区ID
    private String mDpFlg;
    // 经由
    private String mFrom;
    // 医生信息
    private DoctorDetailResponseDto mDoctorInfo;
    // 不显示发送聊天的按钮
    private boolean mNotShowSendMessageButton = false;

    /**
     * 设置layout
     *
     * @return
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doctordetail;
    }

    /**
     * OnCreateViewDone
     *
     * @param view
     */
    @Override
    protected void onCreateViewDone(View view) {
        setBackVisible(true);
        setAddVisible(false);

        // 获取传入的参数
        Bundle bundle = mActivity.getIntent().getExtras();
        // 医生ID
        mDoctorId = bundle.getString("doctor_id");
        // 不显示发送聊天的按钮
        mNotShowSendMessageButton = bundle.getBoolean("not_show_send_message_button", false);
        // getDoctorInfo sends dp_flg only when it is not blank.
        mDpFlg = bundle.getString("dp_flg");
        // The value "4" later hides mExtraLL and skips all the pin-row and button setup; any other
        // value, null included, runs it.
        mFrom = bundle.getString("from");

        // 查找画面元素
        mAvatarIV = (RoundedImageView) view.findViewById(R.id.iv_avatar);
        mNameTV = (TextView) view.findViewById(R.id.tv_name);
        mTypeIV = (ImageView) view.findViewById(R.id.iv_type);
        mDepartmentTV = (TextView) view.findViewById(R.id.tv_department);
        mTitleTV = (TextView) view.findViewById(R.id.tv_title);
        mHospitalTV = (TextView) view.findViewById(R.id.tv_hospital);
        mLastPlanTV = (TextView) view.findViewById(R.id.tv_last_plan);
        mSpecialty = (TextView) view.findViewById(R.id.tv_specialty);
        mAcademicTV = (TextView) view.findViewById(R.id.tv_academic_assignment);

        mExtraLL = (LinearLayout) view.findViewById(R.id.ll_doctor_extra);

        mRemainTV = (TextView) view.findViewById(R.id.tv_remain);

        mOnTopRL = (RelativeLayout) view.findViewById(R.id.rl_ontop);

        // 添加名医按钮
        mAddBTN = (Button) view.findViewById(R.id.btn_add);
        // The fragment itself is the click listener; onClickEvent below switches on these view
        // ids.
        mAddBTN.setOnClickListener(this);
        // 发送消息按钮
        mSendBTN = (Button) view.findViewById(R.id.btn_send);
        mSendBTN.setOnClickListener(this);

        mOnTopSW = (Switch) view.findViewById(R.id.sw_ontop);
        // 开关监听事件
        mOnTopSW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // This runs when the user toggles the switch and also when the detail callback calls
            // setChecked with a state different from the current one, so the stored priority is
            // written again then.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String threadId = getChatThreadId(mDoctorInfo.getJid());
                // Stores the High or Low ordinal for the doctor's thread, along with the doctor's
                // name, picture and type. Integer.parseInt throws NumberFormatException if the
                // doctor type is not numeric.
                ChatThread.setChatThreadPriority(threadId, (mOnTopSW.isChecked() ? ChatPriority.High.ordinal() : ChatPriority.Low.ordinal()),
                        mDoctorInfo.getName(),
                        mDoctorInfo.getHeadPic(),
                        Integer.parseInt(mDoctorInfo.getDoctorType()),
                        mDoctorInfo.getDoctorType(),
                        mDoctorInfo.getDoctorTypePic(),
                        mDoctorInfo.getDoctorId());
            }
        });

        // 获取医生信息
        getDoctorInfo();
    }

    /**
     * 获取页面标题
     *
     * @return
     */
    @Override
    public String initContent() {
        return "名医详细";
    }

    /**
     * 页面控件的点击处理
     *
     * @param viewID
     */
    @Override
    protected void onClickEvent(int viewID) {
        // Only the add and send buttons are registered with this fragment, so any other id falls
        // through to default and does nothing.
        switch (viewID) {
            // 添加名医
            case R.id.btn_add:
                // On success, this closes this screen and opens MainActivity.
                addDoctor();
                break;
            // 跳转到发送聊天画面
            case R.id.btn_send:
                startChat();
                break;
            default:
                break;
        }
    }

    /**
     * 添加名医
     */
    private void addDoctor() {

        // 向服务端发送添加名医请求
        AddDoctorRequestDto requestDto = new AddDoctorRequestDto();
        // userInfo comes from the base fragment and supplies the session token for the request.
        requestDto.setToken(userInfo.getToken());
        requestDto.setDoctorId(mDoctorId);

        // Only processSuccess is overridden, so nothing here reacts to a failed add; the screen
        // stays open.
        sendRequest(PatientUrls.CONSULTMANAGE_ADDDOCTOR, requestDto, new BaseResponseListener<String>(this) {

            /**
             * 正常结果的情况下，跳转到首页
             */
            @Override
            protected void processSuccess(String response) {
                // 关闭添加名医画面
                ApplicationUtils.finish(mActivity);

                // 跳转到首页
                Intent intent = new Intent(mActivity, MainActivity.class);
                // MainActivity receives tab_id 1 as an extra.
                intent.putExtra("tab_id", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * 跳转到发送聊天画面
     */
    private void startChat() {
        // 关闭画面
        ApplicationUtils.finish(mActivity);
        // The current screen is finished before the chat screen starts. The bundle below carries
        // the doctor's identity under the keys passed to PatientChatActivity.
        Bundle bundle = new Bundle();
        // The doctor's jid names the chat peer (to_user) and also gives the threadId through
        // getChatThreadId. The pin switch uses the same thread id.
        String jid=mDoctorInfo.getJid();
        bundle.putString("threadId", getChatThreadId(jid));
        bundle.putString("to_user", jid);
        bundle.putString("to_user_name", mDoctorInfo.getName());
        bundle.putString("to_user_image", mDoctorInfo.getHeadPic());
        bundle.putString("userId", mDoctorInfo.getDoctorId());
        // businessType is the doctor type parsed to an int, while userType keeps it as a string; a
        // non-numeric type throws here before the chat screen opens.
        bundle.putInt("businessType", Integer.parseInt(mDoctorInfo.getDoctorType()));
        bundle.putString("userType", mDoctorInfo.getDoctorType());
        bundle.putString("userTypeImage", mDoctorInfo.getDoctorTypePic());

        gotoActivity(PatientChatActivity.class, bundle);
    }

    /**
     * 获取医生信息
     */
    private void getDoctorInfo(){

        // 从服务端获取名医详细数据
        DoctorDetailRequestDto requestDto = new DoctorDetailRequestDto();
        requestDto.setToken(userInfo.getToken());
        requestDto.setDoctorId(mDoctorId);
        // If dp_flg is blank or missing, the request leaves it unset.
        if (!StringUtils.isBlank(mDpFlg)) {
            requestDto.setDpFlg(mDpFlg);
        }

        sendRequest(PatientUrls.CONSULTMANAGE_DOCTORDETAIL, requestDto, new BaseResponseListener<String>(this) {

            /**
             * 正常结果的情况下，获取名医详细信息
             */
            @Override
            protected void processSuccess(String response) {
                // The TypeToken keeps the generic type, so Gson builds BaseModel with a
                // DoctorDetailResponseDto payload instead of a raw map.
                BaseModel<DoctorDetailResponseDto> baseModel = GsonUtils.fromJson(response,
                        new TypeToken<BaseModel<DoctorDetailResponseDto>>() {
                        }.getType());
                // This is kept for later use by the pin switch, startChat and the visibility logic
                // below.
                mDoctorInfo = baseModel.getData();

                // 用户图像
                String headPic = mDoctorInfo.getHeadPic();
                // With no picture URL, the bundled user_header drawable is shown directly.
                // Otherwise the URL is loaded, with user_header passed as the default.
                if (TextUtils.isEmpty(headPic)) {
                    // 用户未指定图像
                    mAvatarIV.setImageDrawable(getResources().getDrawable(R.drawable.user_header));
                } else {
                    // 用户图像来自URL
                    RequestUtils.showImage(mAvatarIV, headPic, R.drawable.user_header);
                }
                // 名医类型图像URL
                String doctorTypePic = mDoctorInfo.getDoctorTypePic();
                // With no type picture, the type icon is removed from the layout with GONE.
                // Otherwise it is loaded and made visible again.
                if (TextUtils.isEmpty(doctorTypePic)) {
                    mTypeIV.setVisibility(View.GONE);
                } else {
                    RequestUtils.showImage(mTypeIV, doctorTypePic, R.drawable.ic_femous_doctor);
                    mTypeIV.setVisibility(View.VISIBLE);
                }
                // 名字
                mNameTV.setText(mDoctorInfo.getName());
                // 科室
                mDepartmentTV.setText(mDoctorInfo.getDepartmentName());
                // 职称
                mTitleTV.setText(mDoctorInfo.getDoctorTitle());
                // 医院
                mHospitalTV.setText(mDoctorInfo.getHospitalName());
                // 最近应诊
                mLastPlanTV.setText(mDoctorInfo.getRecentPlan());
                // 专长
                mSpecialty.setText(mDoctorInfo.getSpecialty());
                // 学术任职
                mAcademicTV.setText(mDoctorInfo.getAcademicAssignment());

                // 经由为"4"时，不显示额外信息
                if (!TextUtils.isEmpty(mFrom) && "4".equals(mFrom)) {
                    // With from "4", only the extra block is hidden. The pin switch and buttons
                    // keep whatever state the layout gave them.
                    mExtraLL.setVisibility(View.GONE);
                } else {
                    // 按钮显示区分
                    String btnDisp = mDoctorInfo.getBtnDisp();
                    // btnDisp "3" shows the pin row, hides the add button and shows the send
                    // button unless the caller turned it off. Any other value hides both the pin
                    // row and the send button and shows the add button. Only "1" also fills the
                    // remaining count.
                    if ("3".equals(btnDisp)) {
                        mOnTopRL.setVisibility(View.VISIBLE);
                        // 如果不显示发送聊天的按钮
                        if (mNotShowSendMessageButton) {
                            // The not_show_send_message_button extra hides the send button even in
                            // the "3" case.
                            mSendBTN.setVisibility(View.GONE);
                        } else {
                            mSendBTN.setVisibility(View.VISIBLE);
                        }
                        mAddBTN.setVisibility(View.GONE);
                        // 设置默认聊天优先级
                        String threadId = getChatThreadId(mDoctorInfo.getJid());
                        // Reads the stored priority for this doctor's thread. It passes 0 as the
                        // int type argument, where the switch listener passes the parsed doctor
                        // type.
                        int priority = ChatThread.getChatThreadPriority(threadId,
                                mDoctorInfo.getName(),
                                mDoctorInfo.getHeadPic(),
                                0,
                                mDoctorInfo.getDoctorType(),
                                mDoctorInfo.getDoctorTypePic(),
                                mDoctorInfo.getDoctorId());
                        // The switch starts on only when the stored priority equals High's
                        // ordinal. If this changes the switch state, onCheckedChanged runs and
                        // writes the priority back.
                        mOnTopSW.setChecked(priority == ChatPriority.High.ordinal());
                    } else {
                        mOnTopRL.setVisibility(View.GONE);
                        mSendBTN.setVisibility(View.GONE);
                        mAddBTN.setVisibility(View.VISIBLE);
                        if ("1".equals(btnDisp)) {
                            // For values other than "1", mRemainTV keeps whatever text the layout
                            // gave it.
                            mRemainTV.setText(mDoctorInfo.getSurplusNum());
                        }
                    }
                }
            }
        });
    }

}
