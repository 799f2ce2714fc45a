/*
 * Tests the swipe list of consultation threads on tab 0. A logged-in patient starts with one
 * thread, customer service cs1000001. A ChatPeer acting as doctor d10001 then sends messages
 * carrying name and user_id properties, which add a second thread with one unread message and a
 * badge. Thread ids are the patient's JID, '#', and the peer's local part. tearDown closes the
 * peer and logs out the XMPPConnectionManager singleton, so each test ends without a chat session.
 */
package com.syrarel.chankepatient.ui;

import android.content.Intent;
import android.view.View;

import com.syrarel.chankelibrary.chat.model.ChatThread;
import com.syrarel.chankelibrary.component.SwipeListView;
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
import static com.syrarel.chankepatient.AppHost.text;
import static com.syrarel.chankepatient.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** J5: the consultation threads of tab 0 (header 0). */
@RunWith(RobolectricTestRunner.class)
public class ConsultThreadsJobTest {
    private ChatPeer doctor;

    @After
    public void tearDown() {
        if (doctor != null) {
            doctor.close();
        }
        XMPPConnectionManager.getInstance().logout();
    }

    @Test
    public void aDoctorsMessageMakesAThreadThatOpensTheChatAndOnlyDoctorThreadsCanBeRemoved() {
        MainActivity main = AppHost.loggedIn();
        String me = PatientConst.userInfo.getJid();
        View mainView = main.getWindow().getDecorView();
        SwipeListView list = (SwipeListView) mainView.findViewById(R.id.lv_chat_thread);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getCount());
        assertEquals(me + "#cs1000001", ((ChatThread) list.getItemAtPosition(0)).getThreadId());
        // The peer is created only after allowChat, so the app is logged in to chat before the
        // doctor's first message is sent.
        waitFor("the chat login", () -> XMPPConnectionManager.getInstance().allowChat());

        doctor = new ChatPeer("d10001");
        // The trailing pairs become Jive properties: name 张明 and user_id 10001. The row shows the
        // name, and the chat intent later carries the id as userId.
        doctor.send(me, null, "您好，请问哪里不舒服？", "name", "张明", "user_id", "10001");
        // Both the adapter count and the laid-out child count must reach 2 before getChildAt(1)
        // can be read.
        waitFor("the doctor's thread", () -> list.getCount() == 2 && list.getChildCount() == 2);
        View row = list.getChildAt(1);
        assertEquals("张明", text(row, R.id.tv_name));
        assertEquals("您好，请问哪里不舒服？", text(row, R.id.tv_last_message));
        assertEquals("1", text(row, R.id.tv_unread));
        waitFor("the tab-0 badge", () -> mainView.findViewById(R.id.tv_badge0).getVisibility() == View.VISIBLE);
        assertEquals("1", text(mainView, R.id.tv_badge0));

        // customer service: the row opens with no remove button; a doctor's message reloads the list
        // and closes it, so a tap where that button was reaches the row and opens the chat
        swipeOpen(list, 0);
        // The button is INVISIBLE rather than GONE, so it keeps its layout bounds; the tap below
        // uses those bounds to aim at its position.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.btn_delete).getVisibility());
        doctor.send(me, null, "还在吗？", "name", "张明", "user_id", "10001");
        waitFor("the reload", () -> "还在吗？".equals(text(list.getChildAt(1), R.id.tv_last_message)));
        View csRow = list.getChildAt(0);
        View csDelete = csRow.findViewById(R.id.btn_delete);
        // A drag with zero offset is a tap, here at the horizontal middle of the hidden button and
        // the vertical middle of row 0.
        AppHost.drag(list, csDelete.getLeft() + csDelete.getWidth() / 2f, csRow.getTop() + csRow.getHeight() / 2f, 0, 0);
        assertEquals(me + "#cs1000001", AppHost.nextActivity().getStringExtra("threadId"));
        // The tap opened the customer-service chat, and the list still holds both threads.
        assertEquals(2, list.getCount());

        // rl_front is the row's front layer; clicking it opens the doctor's chat.
        click(list.getChildAt(1), R.id.rl_front);
        Intent chat = AppHost.nextActivity();
        assertEquals(PatientChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(me + "#d10001", chat.getStringExtra("threadId"));
        assertEquals("d10001", chat.getStringExtra("to_user"));
        assertEquals("张明", chat.getStringExtra("to_user_name"));
        // The userId and to_user_name extras come from the properties of the doctor's message.
        assertEquals("10001", chat.getStringExtra("userId"));
        // E37: a doctor the patient has not added may write, but the patient may not answer
        View cv = AppHost.start(chat).getWindow().getDecorView();
        waitFor("E37", () -> cv.findViewById(R.id.tv_chat_state).getVisibility() == View.VISIBLE);
        assertEquals("请先将张明医生添加为我的医生，再进行咨询", text(cv, R.id.tv_chat_state));
        assertFalse(cv.findViewById(R.id.et_chat_input).isEnabled());
        // Opening the chat reset the thread's unread count to 0.
        assertEquals(0, ChatThread.getChatThread(me + "#d10001").getUnreadCount());

        // a doctor's row offers the remove button
        swipeOpen(list, 1);
        View delete = list.getChildAt(1).findViewById(R.id.btn_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // The click waits until the front layer has slid left, shown by a negative translation,
        // which exposes the delete button.
        waitFor("the open row", () -> list.getChildAt(1).findViewById(R.id.rl_front).getTranslationX() < 0);
        click(list.getChildAt(1), R.id.btn_delete);
        assertEquals(1, list.getCount());
        assertNull(ChatThread.getChatThread(me + "#d10001"));
        // Only the customer-service thread is left stored for this JID.
        assertEquals(1, ChatThread.getChatThreads(me).size());
    }

    /** A finger slides a row of the list to the left. */
    private static void swipeOpen(SwipeListView list, int position) {
        // getChildAt indexes on-screen rows, so the first visible position is subtracted; position
        // 1 with row 0 first visible is child 1.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The finger starts at 90% of the width and moves left by 80%, so on a width of 1000 it
        // goes from x 900 to x 100, at the row's vertical middle.
        AppHost.drag(list, list.getWidth() * 0.9f, row.getTop() + row.getHeight() / 2f, -list.getWidth() * 0.8f, 0);
    }
}
