/*
 * Sends chat and system broadcasts to the app's own chat receiver and reads the resulting
 * status-bar notices through Robolectric's notification-manager shadow. While no activity is
 * started, both kinds of broadcast post notices, under ids 3000 and 3002. Once the notices are
 * cancelled and LoginActivity is started, a further chat message posts nothing.
 */
package com.syrarel.chankepatient.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.syrarel.chankelibrary.BaseApplication;
import com.syrarel.chankelibrary.chat.model.ChatMessage;
import com.syrarel.chankelibrary.xmpp.ChatService;
import com.syrarel.chankepatient.AppHost;
import com.syrarel.chankepatient.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The status-bar notices of the manifest's chat receiver: only while no screen of the app is shown. */
@RunWith(RobolectricTestRunner.class)
public class PatientChatReceiverTest {

    @Test
    public void chatAndSystemMessagesAreNotifiedOnlyInTheBackground() {
        NotificationManager manager = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notices = shadowOf(manager);
        deliver(ChatService.RECEIVE_MESSAGE, "p10000#d10001", "d10001", "明天上午来复查");
        deliver(ChatService.SYSTEM_MESSAGE, "p10000#system", "system", "会员费将到期");
        Notification chat = notices.getNotification(3000);
        assertEquals("明天上午来复查", chat.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The system notice carries a fixed sentence, whereas the chat notice carries the message
        // body itself.
        assertEquals("你有一条新的系统消息",
                notices.getNotification(3002).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Clearing the first notices means the emptiness check below sees only what the foreground
        // delivery posted.
        manager.cancelAll();
        AppHost.start(LoginActivity.class, null);
        deliver(ChatService.RECEIVE_MESSAGE, "p10000#d10001", "d10001", "在吗？");
        assertTrue(notices.getAllNotifications().isEmpty());
    }

    /** An ordered chat broadcast as ChatService sends it. */
    private static void deliver(String action, String threadId, String from, String body) {
        ChatMessage m = new ChatMessage(threadId, from, "p10000", body, ChatMessage.TYPE_TEXT, false);
        // The action comes from makeAction applied to the ChatService constant, and setPackage
        // keeps the broadcast inside this app.
        AppHost.app().sendOrderedBroadcast(m.toIntent(BaseApplication.getInstance().makeAction(action))
                .setPackage(AppHost.app().getPackageName()), null);
        // Idling runs the receiver before the caller reads the notices.
        AppHost.idle();
    }
}
