/*
 * Tests the customer-service entry of the user centre on tab 3. While chat is logged in, the entry
 * opens PatientChatActivity toward cs1000001. A message typed there reaches a ChatPeer acting as
 * customer service and becomes the thread's last message. After the app logs out of chat, the same
 * entry shows tip I004 and starts no activity. tearDown closes the peer and logs out.
 */
package com.syrarel.chankepatient.ui;

import android.content.Intent;
import android.view.View;

import com.syrarel.chankelibrary.chat.model.ChatThread;
import com.syrarel.chankelibrary.xmpp.XMPPConnectionManager;
import com.syrarel.chankepatient.AppHost;
import com.syrarel.chankepatient.ChatPeer;
import com.syrarel.chankepatient.PatientConst;
import com.syrarel.chankepatient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.syrarel.chankepatient.AppHost.click;
import static com.syrarel.chankepatient.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J23: the customer-service chat of the user centre. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceJobTest {
    private ChatPeer service;

    @After
    public void tearDown() {
        if (service != null) {
            service.close();
        }
        XMPPConnectionManager.getInstance().logout();
    }

    @Test
    public void customerServiceChatsWhileTheChatServerIsReachableAndTellsWhenItIsNot() {
        MainActivity main = AppHost.loggedIn();
        String me = PatientConst.userInfo.getJid();
        waitFor("the chat login", () -> XMPPConnectionManager.getInstance().allowChat());
        service = new ChatPeer("cs1000001");
        click(main.getWindow().getDecorView(), R.id.rl_tab3);
        // The centre view is kept, and the second click at the end of the test uses it again.
        View centre = AppHost.page(main).getView();

        click(centre, R.id.rl_customer_service);
        Intent intent = AppHost.nextActivity();
        assertEquals(PatientChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(me + "#cs1000001", intent.getStringExtra("threadId"));
        assertEquals("cs1000001", intent.getStringExtra("to_user"));
        assertEquals("cs1000001", intent.getStringExtra("userId"));
        View v = AppHost.start(intent).getWindow().getDecorView();
        // The input opens only once the E37 check passes for this peer.
        waitFor("E37 enabling the input", () -> v.findViewById(R.id.et_chat_input).isEnabled());
        AppHost.type(v, R.id.et_chat_input, "你好，我想了解会员费");
        click(v, R.id.btn_chat_send);
        // receive moves the main looper until a message from the patient's local part reaches the
        // peer, then removes that message from its queue.
        assertEquals("你好，我想了解会员费", service.receive(me));
        assertEquals("你好，我想了解会员费", ChatThread.getChatThread(me + "#cs1000001").getLastMessage());

        // without the chat server: tip I004 and no chat
        XMPPConnectionManager.getInstance().logout();
        click(centre, R.id.rl_customer_service);
        assertEquals(AppHost.string(R.string.I004), AppHost.toast());
        // The second click started no activity.
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }
}
