/*
 * Drives the patient's main screen under Robolectric against the test backend through AppHost
 * helpers, checking the doctor list on tab 1. Each test first sets up server state with direct
 * post calls, such as adding doctors or deleting one behind the app's back. It then opens the tab
 * and polls with waitFor until the list matches, because the list loads asynchronously. The first
 * test swipes a row open, deletes it, and follows the add button through the intents each click
 * starts into the doctor search and then a doctor's detail. The second test checks deletes that
 * overlap and a list emptied on the server while the screen was paused.
 */
package com.syrarel.chankepatient.ui;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.chankelibrary.chat.model.ChatThread;
import com.syrarel.chankelibrary.component.SwipeListView;
import com.syrarel.chankepatient.AppHost;
import com.syrarel.chankepatient.PatientConst;
import com.syrarel.chankepatient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import static com.syrarel.chankepatient.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J10: my doctors on tab 1 (E31): swipe-delete (E36) clears the doctor's chat; iv_add opens the doctor search 601 (E32). */
@RunWith(RobolectricTestRunner.class)
public class MyDoctorsJobTest {
    @Test
    public void swipeDeleteADoctorAndFindAnotherInTheDoctorList() {
        // loggedIn leaves PatientConst.userInfo filled, so the token and jid can only be read
        // after it returns.
        MainActivity main = AppHost.loggedIn();
        String token = PatientConst.userInfo.getToken();
        // The doctor is added on the server before tab 1 is opened, so the tab's first load
        // already holds this doctor.
        post("consultmanage/addDoctor", "token", token, "doctorId", "10002");
        // The thread id is the patient's jid plus "#d" and the doctor id; the assertNull after the
        // delete checks that no local thread under this id is left.
        String threadId = PatientConst.userInfo.getJid() + "#d10002";
        ChatThread.getChatThreadPriority(threadId, "李华", "", 1, "1", "", "10002");

        View root = main.getWindow().getDecorView();
        click(root, R.id.rl_tab1);
        SwipeListView list = (SwipeListView) root.findViewById(R.id.lv_doctor);
        // Polls until the list shows exactly one name, because rows only appear once the
        // asynchronous load has been answered.
        waitFor("my doctors", () -> rowTexts(list, R.id.tv_name).equals(Collections.singletonList("李华")));

        View row = row(list, R.id.tv_name, "李华");
        // The drag starts at 90% of the list width, in the row's vertical middle, and moves left
        // by 70% of the width; on a 480 px list that is from x 432 to x 96.
        drag(list, list.getWidth() * 0.9f, row.getTop() + row.getHeight() / 2f, -list.getWidth() * 0.7f, 0);
        // Both conditions are needed: the list counts one opened row, and the back layer holding
        // the delete button is visible.
        waitFor("the row opened", () -> list.getOpenedCount() == 1 && row.findViewById(R.id.rl_back).getVisibility() == View.VISIBLE);
        assertTrue(row.findViewById(R.id.rl_front).getTranslationX() < 0);
        click(row, R.id.tv_delete);
        // With its only doctor deleted, the whole list is hidden and the empty view takes its
        // place.
        waitFor("the row gone", () -> list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(string(R.string.no_add_doctor), ((TextView) root.findViewById(R.id.tv_empty)).getText().toString());
        assertNull(ChatThread.getChatThread(threadId));
        // Confirms on the server that the doctor list is now empty, not just hidden in the app.
        assertTrue(post("consultmanage/myDoctors", "token", token).contains("\"doctor_list\":[]"));

        click(root, R.id.iv_add);
        // nextActivity only returns the intent the click started; the search screen exists only
        // once start is called with it.
        Intent next = nextActivity();
        assertEquals(601, next.getIntExtra("pageId", 0));
        View search = AppHost.<SecondActivity>start(next).getWindow().getDecorView();
        ListView all = ((PullToRefreshListView) search.findViewById(R.id.lv_doctor)).getRefreshableView();
        // The search first lists every doctor without a filter, seven rows here.
        waitFor("all doctors", () -> items(all) == 7);
        EditText box = (EditText) search.findViewById(R.id.et_search);
        box.setText("骨科");
        // Calling onEditorAction with IME_ACTION_SEARCH runs the same handler as the keyboard's
        // search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the orthopaedist", () -> rowTexts(all, R.id.tv_name).equals(Arrays.asList("赵强")));
        click(row(all, R.id.tv_name, "赵强"), R.id.rl_doctor);
        Intent detail = nextActivity();
        assertEquals(602, detail.getIntExtra("pageId", 0));
        // The detail page receives the doctor id as a String extra, not an int.
        assertEquals("10004", detail.getStringExtra("doctor_id"));
    }

    @Test
    public void quickDeletesRemoveTheirOwnDoctorsAndAListEmptiedElsewhereIsNotShownAgain() {
        // A fresh patient starts with no doctors, and launch returns a controller so the screen
        // can be paused and resumed later.
        AppHost.Patient p = AppHost.newPatient();
        ActivityController<MainActivity> screen = AppHost.launch(AppHost.loginOpens(p.phone, p.password));
        MainActivity main = screen.get();
        String token = PatientConst.userInfo.getToken();
        for (String doctorId : new String[]{"10001", "10002", "10003"}) {
            post("consultmanage/addDoctor", "token", token, "doctorId", doctorId);
        }
        View root = main.getWindow().getDecorView();
        click(root, R.id.rl_tab1);
        SwipeListView list = (SwipeListView) root.findViewById(R.id.lv_doctor);
        // Rows appear in the order the doctors were added.
        waitFor("my doctors", () -> rowTexts(list, R.id.tv_name).equals(Arrays.asList("张明", "李华", "王芳")));

        // 李华's delete is tapped once 张明's is answered, before the app has handled that answer
        row(list, R.id.tv_name, "张明").findViewById(R.id.tv_delete).performClick();
        // Polls the server at most 100 times, 50 ms apart (about 5 s), until doctor 10001 is gone;
        // the assertTrue fails the test if it never goes.
        for (int i = 0; post("consultmanage/myDoctors", "token", token).contains("10001"); i++) {
            assertTrue("the backend deletes 张明", i < 100);
            sleep(50);
        }
        sleep(300);
        row(list, R.id.tv_name, "李华").findViewById(R.id.tv_delete).performClick();
        waitForRequests();
        // Only 10003 is left, so each tap removed its own doctor even though the list changed
        // under the second tap.
        assertEquals(Collections.singletonList("王芳"), rowTexts(list, R.id.tv_name));

        // 王芳 is removed elsewhere: after a return to the screen and a tab switch the list stays empty
        post("consultmanage/deleteDoctor", "token", token, "doctorId", "10003");
        // Pausing and resuming runs the screen's resume path; waitForRequests lets any reload it
        // starts finish.
        screen.pause().resume();
        waitForRequests();
        // Switching to the other tab and back makes the doctor list load once more.
        click(root, R.id.tv_duty);
        click(root, R.id.tv_doctor);
        waitForRequests();
        // The doctor deleted on the server must not come back after either reload.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_empty).getVisibility());
    }
}
