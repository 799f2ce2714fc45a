/*
 * Tests PatientChatActivity with doctors. In the first test, a new patient adds doctor 10001 on
 * the server before logging in. The doctor detail page 602 then shows the send button (E34), and
 * the chat input opens after E37. Peers d10001 and d10002 each hold their own connection, and the
 * test's messages go both ways. Avatars open pages 602 and 202. A relieve notice from d10002
 * leaves the chat open, while one from d10001 closes it. The second test opens a chat without user
 * data, so E37 fails and the input stays closed.
 */
package com.syrarel.chankepatient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: chatting with a doctor the patient has added, until the doctor ends the relation. */
@RunWith(RobolectricTestRunner.class)
public class DoctorChatJobTest {
    private ChatPeer doctor;
    private ChatPeer other;

    @After
    public void tearDown() {
        for (ChatPeer peer : new ChatPeer[]{doctor, other}) {
            if (peer != null) {
                peer.close();
            }
        }
        XMPPConnectionManager.getInstance().logout();
    }

    @Test
    public void theChatFromDoctorDetailSendsAndReceivesUntilTheDoctorEndsIt() {
        AppHost.Patient p = AppHost.newPatient();
        // The doctor is added before login, so the patient starts the session with doctor 10001
        // already added.
        AppHost.post("consultmanage/addDoctor", "token", AppHost.token(p), "doctorId", "10001");
        AppHost.login(p);
        String me = PatientConst.userInfo.getJid();
        waitFor("the chat login", () -> XMPPConnectionManager.getInstance().allowChat());
        doctor = new ChatPeer("d10001");
        // A second doctor is needed to show that another doctor's relieve notice leaves this chat
        // open.
        other = new ChatPeer("d10002");

        Bundle extras = new Bundle();
        extras.putString("doctor_id", "10001");
        View detail = AppHost.page(AppHost.openPage(602, "医生详细", extras)).getView();
        waitFor("E34", () -> detail.findViewById(R.id.btn_send).getVisibility() == View.VISIBLE);
        click(detail, R.id.btn_send);
        Intent intent = AppHost.nextActivity();
        assertEquals(PatientChatActivity.class.getName(), intent.getComponent().getClassName());
        PatientChatActivity chat = AppHost.start(intent);
        View v = chat.getWindow().getDecorView();
        assertEquals("张明", text(v, R.id.tv_caption));
        waitFor("E37 enabling the input", () -> v.findViewById(R.id.et_chat_input).isEnabled());

        AppHost.type(v, R.id.et_chat_input, "医生您好，我最近总是头晕");
        click(v, R.id.btn_chat_send);
        assertEquals("医生您好，我最近总是头晕", doctor.receive(me));
        // After a successful send, the input is cleared.
        assertEquals("", text(v, R.id.et_chat_input));

        doctor.send(me, null, "头晕多久了？");
        ListView messages = (ListView) v.findViewById(R.id.lv_chat_message);
        // The patient's own message is child 0, on the right, and the doctor's reply is child 1,
        // on the left.
        waitFor("the doctor's reply", () -> messages.getCount() == 2 && messages.getChildCount() == 2);
        assertEquals("头晕多久了？", text(messages.getChildAt(1), R.id.tv_left_content));
        // the peer's avatar opens the doctor's detail without a send button, one's own the member detail
        click(messages.getChildAt(1), R.id.iv_left_avatar);
        Intent peer = AppHost.nextActivity();
        assertEquals(602, peer.getIntExtra("pageId", 0));
        assertEquals("10001", peer.getStringExtra("doctor_id"));
        // A detail page opened from the chat carries this flag, which hides its send button.
        assertTrue(peer.getBooleanExtra("not_show_send_message_button", false));
        click(messages.getChildAt(0), R.id.iv_right_avatar);
        assertEquals(202, AppHost.nextActivity().getIntExtra("pageId", 0));

        // another doctor's relieve notice leaves this chat open; this doctor's closes it
        other.send(me, "relieve", "李华医生已与您解除关系");
        // The test waits for the app's broadcast naming d10002, so the open-input check below runs
        // after the notice has been handled and cannot pass early.
        waitFor("the other doctor's notice", () -> shadowOf(AppHost.app()).getBroadcastIntents().stream()
                .anyMatch(i -> "d10002".equals(i.getStringExtra("friendsRelieveJid"))));
        // Idling lets every receiver of that broadcast run before the input is checked.
        AppHost.idle();
        assertTrue(v.findViewById(R.id.et_chat_input).isEnabled());
        doctor.send(me, "relieve", "张明医生已与您解除关系");
        waitFor("the relieve notice", () -> !v.findViewById(R.id.et_chat_input).isEnabled());
        assertFalse(v.findViewById(R.id.btn_chat_send).isEnabled());
        assertEquals("张明医生已与您解除关系", text(v, R.id.tv_chat_state));
    }

    @Test
    public void aRefusedConsultCheckKeepsTheInputClosedAndShowsWhy() {
        AppHost.loggedIn();
        // the thread of a peer that sent no user data: no doctor id for E37, which fails
        Bundle extras = new Bundle();
        // Only threadId and to_user are given, with no userId, unlike the intents opened from the
        // thread list or the doctor page.
        extras.putString("threadId", PatientConst.userInfo.getJid() + "#d10001");
        extras.putString("to_user", "d10001");
        View v = AppHost.start(PatientChatActivity.class, extras).getWindow().getDecorView();
        waitFor("E37", () -> v.findViewById(R.id.tv_chat_state).getVisibility() == View.VISIBLE);
        assertEquals("医生不存在", text(v, R.id.tv_chat_state));
        assertFalse(v.findViewById(R.id.et_chat_input).isEnabled());
    }
}
