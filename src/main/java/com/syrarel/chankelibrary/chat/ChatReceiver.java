package com.syrarel.chankelibrary.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syrarel.chankelibrary.BaseApplication;
import com.syrarel.chankelibrary.R;
import com.syrarel.chankelibrary.chat.model.ChatMessage;
import com.syrarel.chankelibrary.chat.model.ChatThread;
import com.syrarel.chankelibrary.chat.model.SystemMessage;
import com.syrarel.chankelibrary.xmpp.ChatService;

/**
 * Manifest receiver of the ordered chat broadcasts of ChatService (below the UI receivers):
 * dispatches by action to the process* hooks, then refreshes the launcher badge.
 */
public abstract class ChatReceiver extends BroadcastReceiver {
    protected Context context;
    /** Package of the app the broadcast was sent in. */
    protected String curPackageName;
    /** Small icon of the notifications (getLogoResId()). */
    protected int logo;

    protected abstract void processChatMessage(ChatMessage chatMessage);

    protected abstract void processFriendRequest(ChatMessage chatMessage);

    protected abstract void processReLoginMessage();

    protected abstract void processSystemMessage(ChatMessage chatMessage);

    /** Base id of the notifications; a kind (0 chat, 1 friend request, 2 system, 3 re-login) is added. */
    protected abstract int getNotificationId();

    protected abstract int getUnReadCount();

    /** Activity the launcher badge belongs to; null = the launcher activity. */
    protected abstract Class getActivityClass();

    protected abstract int getLogoResId();

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        curPackageName = context.getPackageName();
        logo = getLogoResId();
        String action = intent.getAction();
        BaseApplication app = BaseApplication.getInstance();
        if (app.makeAction(ChatService.RECEIVE_MESSAGE).equals(action)) {
            processChatMessage(ChatMessage.fromIntent(intent));
        } else if (app.makeAction(ChatService.SYSTEM_MESSAGE).equals(action)) {
            processSystemMessage(ChatMessage.fromIntent(intent));
        } else if (app.makeAction(ChatService.FRIEND_REQUEST).equals(action)) {
            processFriendRequest(ChatMessage.fromIntent(intent));
        } else if (app.makeAction(ChatService.RELOGIN_MESSAGE).equals(action)) {
            processReLoginMessage();
        } else {
            return;
        }
        Class cls = getActivityClass();
        sendBadge(context, getUnReadCount(), cls == null ? null : cls.getName());
    }

    /** Posts the status-bar notification of a kind (a newer one of the same kind replaces it). */
    protected void sendNotification(int kind, String text, int logo, PendingIntent pi) {
        String[] titles = context.getResources().getStringArray(R.array.lib_chat_notification_titles);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(logo)
                .setContentTitle(titles[kind])
                .setContentText(text)
                .setTicker(text)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pi)
                .build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(getNotificationId() + kind, notification);
    }

    /** Sets the launcher badge to the unread chat + system messages of jid ("" = 0). */
    public static void updateUnreadCount(Context context, String jid) {
        int count = 0;
        if (!TextUtils.isEmpty(jid)) {
            for (ChatThread thread : ChatThread.getChatThreads(jid)) {
                count += thread.getUnreadCount();
            }
            count = Math.max(0, Math.min(count + SystemMessage.getUnreadMessageCount(jid), 99));
        }
        sendBadge(context, count, null);
    }

    /** The launchers' badge broadcast (BADGE_COUNT_UPDATE) for the app's activity. */
    private static void sendBadge(Context context, int count, String className) {
        if (className == null) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch == null || launch.getComponent() == null) {
                return;
            }
            className = launch.getComponent().getClassName();
        }
        Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badge.putExtra("badge_count", count);
        badge.putExtra("badge_count_package_name", context.getPackageName());
        badge.putExtra("badge_count_class_name", className);
        context.sendBroadcast(badge);
    }
}
