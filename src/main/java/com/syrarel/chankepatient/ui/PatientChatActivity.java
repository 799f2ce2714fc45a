/*
 * Provides the patient-side chat screen on top of the library ChatActivity. It supplies the
 * current user's identity from userInfo and asks the server whether text input is allowed with
 * this doctor. It also disables input when a friendship-relieve broadcast names the open
 * conversation. The relieve receiver is registered in onCreateDone with ChatService's UI priority
 * and unregistered in onDestroy. Tapping a message opens a doctor or patient detail page in
 * SecondActivity, and gotoLogin clears the session before returning to the login screen.
 */
package com.syrarel.chankepatient.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.syrarel.chankelibrary.BaseApplication;
import com.syrarel.chankelibrary.chat.MessageInputBox;
import com.syrarel.chankelibrary.chat.model.ChatMessage;
import com.syrarel.chankelibrary.chat.ui.ChatActivity;
import com.syrarel.chankelibrary.model.BaseModel;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.utils.ApplicationUtils;
import com.syrarel.chankelibrary.utils.GsonUtils;
import com.syrarel.chankelibrary.xmpp.ChatService;
import com.syrarel.chankelibrary.xmpp.XMPPConnectionManager;
import com.syrarel.chankepatient.FragmentFactory;
import com.syrarel.chankepatient.PatientConst;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.requestdto.InitConsultRequestDto;
import com.syrarel.chankepatient.responsedto.InitConsultResponseDto;
import com.syrarel.chankepatient.service.PatientChatService;

public class PatientChatActivity extends ChatActivity implements PatientConst {

    private BroadcastReceiver mRelieveReceiver;

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        IntentFilter intentFilter = new IntentFilter();

        // The action comes from makeAction applied to PatientChatService.FRIENDS_RELIEVE_MESSAGE,
        // so a sender must build the same string for this receiver to match.
        String action = BaseApplication.getInstance().makeAction(
                PatientChatService.FRIENDS_RELIEVE_MESSAGE);
        intentFilter.addAction(action);

        // Gives this receiver ChatService.RECEIVE_MESSAGE_UI_PRIORITY in ordered delivery of the
        // broadcast.
        intentFilter.setPriority(ChatService.RECEIVE_MESSAGE_UI_PRIORITY);

        mRelieveReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        String jid = extras.getString("friendsRelieveJid");
                        String messageTip = extras.getString("friendsRelieveMessageTip");
                        // Only the conversation whose toUser equals the broadcast jid is disabled;
                        // a null or empty jid is ignored.
                        if (!TextUtils.isEmpty(jid) && jid.equals(toUser)) {
                            box.setDisable();
                            setStateMessage(messageTip);
                        }
                    }
                }

                // abortBroadcast runs on every delivery, including ones for other conversations,
                // so while this screen is registered lower-priority receivers of an ordered
                // broadcast do not get it.
                abortBroadcast();
            }
        };

        registerReceiver(mRelieveReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mRelieveReceiver);
        super.onDestroy();
    }

    @Override
    public void initChatMessageBox(final MessageInputBox box) {
        InitConsultRequestDto initConsultRequestDto = new InitConsultRequestDto();
        initConsultRequestDto.setToken(userInfo.getToken());
        // The doctor being chatted with, toUserId, is sent with the token to set up the
        // consultation.
        initConsultRequestDto.setDoctorId(toUserId);
        sendRequest(PatientUrls.CONSULTMANAGE_INITCONSULT, initConsultRequestDto,
                new BaseResponseListener<String>(this) {

                    @Override
                    protected void processSuccess(String responseText) {
                        BaseModel<InitConsultResponseDto> response = GsonUtils.fromJson(
                                responseText, new TypeToken<BaseModel<InitConsultResponseDto>>() {
                                }.getType());

                        // Input is enabled only when getIsTextEnabled equals
                        // InitConsultResponseDto.ENABLED; any other value, null included, disables
                        // it.
                        if (!InitConsultResponseDto.ENABLED.equals(response.getData().getIsTextEnabled())) {
                            box.setDisable();
                        } else {
                            box.setEnable();
                        }

                        // Any msg other than the empty string, null included, goes to
                        // setStateMessage.
                        if (!"".equals(response.getMsg())) {
                            setStateMessage(response.getMsg());
                        }
                    }

                    @Override
                    protected void processFailure(BaseModel model) {
                        box.setDisable();
                        setStateMessage(model.getMsg());
                    }

                    @Override
                    protected void processError(Exception error) {
                        box.setDisable();
                        setStateMessage(getString(R.string.E010));
                    }

                    @Override
                    public void onAfterResponse() {

                    }
                });
    }

    @Override
    protected String getCurUserJid() {
        return userInfo.getJid();
    }

    @Override
    protected String getCurUserName() {
        return userInfo.getName();
    }

    @Override
    protected String getCurUserImage() {
        return userInfo.getHeadPic();
    }

    @Override
    protected String getCurUserType() {
        // The current user's type is always sent as the string "3".
        return String.valueOf(3);
    }

    @Override
    protected String getCurUserTypeImage() {
        return userInfo.getDuesLevelPic();
    }

    @Override
    protected String getCurUserId() {
        return userInfo.getUserId();
    }

    @Override
    protected String getToken() {
        return userInfo.getToken();
    }

    /**
     * The real user id and image return the same values as getCurUserId and getCurUserImage.
     */
    @Override
    protected String getCurRealUserId() {
        return userInfo.getUserId();
    }

    @Override
    protected String getCurRealUserImage() {
        return userInfo.getHeadPic();
    }

    @Override
    public void showUserInfo(boolean isSend, ChatMessage chatMessage) {
        // A tap on a received message opens the detail page of the doctor toUserId, and a tap on a
        // sent one opens the user's own patient detail; both pages hide the send-message button.
        if (!isSend) {
            Bundle bundle = new Bundle();
            bundle.putString("doctor_id", toUserId);
            bundle.putBoolean("not_show_send_message_button", true);

            gotoSecondActivity(FragmentFactory.MANAGER_DOCTORDETAIL_FRAGMENT_ID, FragmentFactory.MANAGER_DOCTORDETAIL_FRAGMENT_TITLE, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("patient_id", getCurUserId());
            bundle.putBoolean("not_show_send_message_button", true);

            gotoSecondActivity(FragmentFactory.MANAGER_PATIENTDETAIL_FRAGMENT_ID, FragmentFactory.MANAGER_PATIENTDETAIL_FRAGMENT_TITLE, bundle);
        }
    }

    public void gotoSecondActivity(int pageId, String pageTitle, Bundle extra) {
        // A null bundle is replaced, and "pageId" and "title" overwrite any keys of the same name
        // in the caller's bundle.
        if (extra == null) {
            extra = new Bundle();
        }
        extra.putInt("pageId", pageId);
        extra.putString("title", pageTitle);

        gotoActivity(SecondActivity.class, extra);
    }

    @Override
    public void gotoLogin() {
        // 用户信息没用了,清空
        userInfo.clear();
        XMPPConnectionManager.getInstance().logout();
        ApplicationUtils.finishAllActivities();
        gotoActivity(LoginActivity.class, new Bundle());
    }
}
