/*
 * Turns incoming chat events into system notifications for the patient app through hooks that
 * ChatReceiver calls. Each hook returns at once while the application is in the foreground. The
 * chat, friend-request and system hooks also return unless curPackageName is the patient package.
 * Tapping a notification opens MainActivity, or LoginActivity after a re-login event. Each event
 * kind passes its own first argument, 0 to 3, to sendNotification. getUnReadCount supplies the
 * badge number by adding thread and system unread counts for the current user.
 */
package com.syrarel.chankepatient.receiver;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.syrarel.chankelibrary.BaseApplication;
import com.syrarel.chankelibrary.chat.ChatReceiver;
import com.syrarel.chankelibrary.chat.model.ChatMessage;
import com.syrarel.chankelibrary.chat.model.ChatThread;
import com.syrarel.chankelibrary.chat.model.SystemMessage;
import com.syrarel.chankelibrary.utils.ApplicationUtils;
import com.syrarel.chankelibrary.utils.NotificationUtils;
import com.syrarel.chankepatient.PatientConst;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.ui.LoginActivity;
import com.syrarel.chankepatient.ui.MainActivity;

import java.util.List;

/**
 * @title 患者端聊天消息接收器
 */
public class PatientChatReceiver extends ChatReceiver {
    @Override
    protected void processChatMessage(ChatMessage chatMessage) {
        // 当前没有运行患者端
        if (!"com.syrarel.chankepatient".equals(curPackageName)) {
            return;
        }

        if (!ApplicationUtils.isApplicationInBackground(BaseApplication.getInstance())) {
            return;
        }

        // A null message or one without a sender JID gets no notification, but the sound below
        // still plays.
        if (chatMessage != null && !TextUtils.isEmpty(chatMessage.getFromJID())) {
            // 跳转至主界面
            Intent intent = new Intent(context, MainActivity.class);
            // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent before this one is
            // made. Every hook uses request code 0.
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            sendNotification(0, chatMessage.getUIContent(), logo, pi);
        }

        // 背景音效
        NotificationUtils.notify(context);
    }

    @Override
    protected void processFriendRequest(ChatMessage chatMessage) {
        // 当前没有运行患者端
        if (!"com.syrarel.chankepatient".equals(curPackageName)) {
            return;
        }

        if (!ApplicationUtils.isApplicationInBackground(BaseApplication.getInstance())) {
            return;
        }
        // 跳转至主界面
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        sendNotification(1, "你有一条新的好友请求", logo, pi);

        // 背景音效
        NotificationUtils.notify(context);
    }

    /**
     * Unlike the other hooks there is no package check here, so a re-login event notifies whenever
     * the app is in the background.
     */
    @Override
    protected void processReLoginMessage() {
        if (!ApplicationUtils.isApplicationInBackground(BaseApplication.getInstance())) {
            return;
        }

        Intent intent = new Intent(context, LoginActivity.class);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        sendNotification(3, "您的帐号在别处登陆了，如果不是您本人操作，请联系客服", logo, pi);

        // 背景音效
        NotificationUtils.notify(context);
    }

    @Override
    protected void processSystemMessage(ChatMessage chatMessage) {
        // 当前没有运行患者端
        if (!"com.syrarel.chankepatient".equals(curPackageName)) {
            return;
        }

        if (!ApplicationUtils.isApplicationInBackground(BaseApplication.getInstance())) {
            return;
        }
        // 跳转至主界面
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        sendNotification(2, "你有一条新的系统消息", logo, pi);

        // 背景音效
        NotificationUtils.notify(context);
    }

    @Override
    protected int getNotificationId() {
        return PatientConst.DEFAULT_NOTIFICATION_ID;
    }

    /**
     * Sums the unread counts of every chat thread for the user in PatientConst.userInfo, which
     * must be set. It then adds the unread system messages and clamps the total to 0..99. For
     * example, threads with 40 and 50 plus 15 system messages give 105, which becomes 99.
     */
    @Override
    protected int getUnReadCount() {
        int count = 0;

        String curUser = PatientConst.userInfo.getJid();
        List<ChatThread> ctList = ChatThread.getChatThreads(curUser);
        for (ChatThread ct : ctList) {
            count += ct.getUnreadCount();
        }
        count = Math.max(0, Math.min(count + SystemMessage.getUnreadMessageCount(curUser), 99));

        return count;
    }

    @Override
    protected Class getActivityClass() {
        return null;
    }

    @Override
    protected int getLogoResId() {
        return R.drawable.app_logo;
    }
}
