/*
 * Drives the doctor detail page through Robolectric for a logged-in patient and checks which
 * buttons it shows before and after the doctor is added. One test follows the whole path. Add
 * returns to the main screen with the second tab selected and the doctor listed. A reopened detail
 * offers the pin switch, which raises the chat thread's priority from Low to High, and send opens
 * the chat screen with the extras it needs. The other test uses up the patient's allowance with
 * three direct posts so that the add is refused. Both tests go through openDoctor, which waits for
 * the name before any assertion.
 */
package com.syrarel.chankepatient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.chankelibrary.chat.ChatPriority;
import com.syrarel.chankelibrary.chat.model.ChatThread;
import com.syrarel.chankepatient.AppHost;
import com.syrarel.chankepatient.PatientConst;
import com.syrarel.chankepatient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.syrarel.chankepatient.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: the doctor detail 602 (E34): add (E35) → my doctors on tab 1; once added, pin on top and send. */
@RunWith(RobolectricTestRunner.class)
public class DoctorDetailJobTest {
    /**
     * Opens page 602 with the doctor id as extra and returns only once the name view shows the
     * expected name. Callers can then assert on button visibility without racing the detail
     * request.
     */
    static Activity openDoctor(String doctorId, String name) {
        Bundle extras = new Bundle();
        extras.putString("doctor_id", doctorId);
        Activity detail = openPage(602, "医生详细", extras);
        waitFor("the doctor", () -> name.equals(((TextView) detail.findViewById(R.id.tv_name)).getText().toString()));
        return detail;
    }

    @Test
    public void addTheDoctorThenPinHimAndWriteToHim() {
        AppHost.loggedIn();
        Activity detail = openDoctor("10002", "李华");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_add).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_send).getVisibility());
        // A fresh patient has 3 left. The second test relies on the same limit by adding three
        // doctors before opening the page.
        assertEquals("3", ((TextView) detail.findViewById(R.id.tv_remain)).getText().toString());

        click(detail.getWindow().getDecorView(), R.id.btn_add);
        Intent next = nextActivity();
        // Adding finishes the detail page instead of leaving it on the back stack, and the next
        // started activity is the main screen.
        assertTrue(detail.isFinishing());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(next);
        assertTrue(main.findViewById(R.id.rl_tab1).isSelected());
        assertFalse(main.findViewById(R.id.rl_tab0).isSelected());
        ListView mine = (ListView) main.findViewById(R.id.lv_doctor);
        waitFor("the added doctor in my doctors", () -> rowTexts(mine, R.id.tv_name).contains("李华"));

        // Reopening the same doctor after the add must now show the pin row and hide the add
        // button.
        detail = openDoctor("10002", "李华");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_ontop).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_add).getVisibility());
        // The thread id is the patient's jid joined by "#d" to the doctor id. The same id must
        // reach the chat screen as the threadId extra below.
        String threadId = PatientConst.userInfo.getJid() + "#d10002";
        assertEquals(ChatPriority.Low.ordinal(), ChatThread.getChatThread(threadId).getPriority());
        // Toggling the switch updates the stored thread, so reading it back by the same id gives
        // High instead of Low.
        detail.findViewById(R.id.sw_ontop).performClick();
        assertEquals(ChatPriority.High.ordinal(), ChatThread.getChatThread(threadId).getPriority());

        click(detail.getWindow().getDecorView(), R.id.btn_send);
        Intent chat = nextActivity();
        assertTrue(detail.isFinishing());
        assertEquals(PatientChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen receives the thread id, the peer as "d" plus the doctor id, the name,
        // the bare id, business type 1 and user type "1" as a string.
        assertEquals(threadId, chat.getStringExtra("threadId"));
        assertEquals("d10002", chat.getStringExtra("to_user"));
        assertEquals("李华", chat.getStringExtra("to_user_name"));
        assertEquals("10002", chat.getStringExtra("userId"));
        assertEquals(1, chat.getIntExtra("businessType", 0));
        assertEquals("1", chat.getStringExtra("userType"));
    }

    @Test
    public void aRefusedAddShowsTheReasonAndStaysOnTheDetail() {
        AppHost.loggedIn();
        // Three doctors are added straight through consultmanage/addDoctor with the session token.
        // This uses up the allowance of three that the first test sees as remaining, so the add
        // for 10002 is refused.
        for (String id : new String[]{"10001", "10003", "10004"}) {
            post("consultmanage/addDoctor", "token", PatientConst.userInfo.getToken(), "doctorId", id);
        }
        Activity detail = openDoctor("10002", "李华");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_add).getVisibility());
        // Earlier toasts are cleared so that waitForToast reads the refusal and not a leftover
        // message.
        ShadowToast.reset();
        click(detail.getWindow().getDecorView(), R.id.btn_add);
        assertEquals("您当前的会员等级最多可添加3位医生", waitForToast());
        // A refused add keeps the detail open and starts no activity.
        assertFalse(detail.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
