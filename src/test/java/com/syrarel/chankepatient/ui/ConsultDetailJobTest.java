/*
 * Drives consult detail page 203 against the running server in two cases. A paying member pages
 * through and searches a doctor's questions. A non-member's search box is disabled, and the header
 * links open pages 2031 and 602. open stores the decor view, the pull-to-refresh list and its
 * inner ListView in fields that rows and qa read, so open must run first, and a second call
 * replaces all three. The asserted counts depend on what the server returns for doctors 10001 and
 * 10002: 10 per page and 12 in all, 3 hits for 血压, and 4 questions for 10002.
 */
package com.syrarel.chankepatient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.chankepatient.AppHost;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.responsedto.ConsultQA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.syrarel.chankepatient.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: the consult detail 203 of a doctor (E39), its Q&A pages and search (E40), and its links to 2031. */
@RunWith(RobolectricTestRunner.class)
public class ConsultDetailJobTest {
    private View root;
    private ListView list;
    private PullToRefreshListView ptr;

    private void open(String doctorId, String name) {
        Bundle extras = new Bundle();
        extras.putString("doctor_id", doctorId);
        root = openPage(203, "咨询详细", extras).getWindow().getDecorView();
        ptr = (PullToRefreshListView) root.findViewById(R.id.lv_symptom);
        list = ptr.getRefreshableView();
        // A null name skips waiting for the header, for the case where the doctor's info is not
        // expected to arrive.
        if (name != null) {
            waitFor("the doctor header", () -> name.equals(((TextView) root.findViewById(R.id.tv_name)).getText().toString()));
        }
    }

    private int rows() {
        return items(list);
    }

    private ConsultQA qa(int i) {
        // Adapter positions count the list's header views first, so the i-th question is at
        // getHeaderViewsCount() + i; with one header, qa(0) reads adapter item 1.
        return (ConsultQA) list.getAdapter().getItem(list.getHeaderViewsCount() + i);
    }

    @Test
    public void memberPagesAndSearchesTheQuestionsOfADoctor() {
        AppHost.loggedIn();
        // Paying dues before opening gives the member form of the page: search enabled, with the
        // symptom_hint hint.
        AppHost.payDues("100");
        open("10001", "张明");
        EditText search = (EditText) root.findViewById(R.id.et_search);
        assertTrue(search.isEnabled());
        assertEquals(string(R.string.symptom_hint), search.getHint().toString());
        assertEquals(10, rows());
        assertEquals(string(R.string.age_format, "28"), rowTexts(list, R.id.tv_age).get(0));

        // a pull-up that fails leaves the next pull-up on the second page
        offline(() -> pull(ptr, true));
        // The failed pull-up left the first 10 rows in place, and the next pull still loads page
        // two and brings 12 rows, so the failure did not advance the page.
        assertEquals(10, rows());
        pull(ptr, true);
        waitFor("the second page", () -> rows() == 12);
        // Earlier toasts are cleared so that waitForToast reads the one from the third pull, which
        // finds nothing more.
        ShadowToast.reset();
        pull(ptr, true);
        assertEquals(string(R.string.no_more_symptom), waitForToast());
        assertEquals(12, rows());

        search.setText("血压");
        // Triggers the search as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the questions about 血压", () -> rows() == 3);
        for (int i = 0; i < 3; i++) {
            // A hit may contain the word in the question, the answer or the patient's explanation,
            // so all three are joined before the check.
            assertTrue((qa(i).getQuestionContent() + qa(i).getAnswerContent() + qa(i).getPatientExplain()).contains("血压"));
        }
        ShadowToast.reset();
        search.setText("骨折");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(string(R.string.no_find_symptom), waitForToast());
        // A search without hits empties the list rather than keeping the previous results.
        assertEquals(0, rows());
        search.setText("");
        // Clearing the text reloads the first page of 10 without pressing search.
        waitFor("all questions again", () -> rows() == 10);
    }

    @Test
    public void nonMemberCannotSearchAndTheHeaderLinksOpenTheDoctorsPages() {
        // No dues are paid, so this patient is not a member.
        AppHost.loggedIn();
        // the doctor's info does not come; a search typed and cleared still lists the questions
        offline(() -> open("10002", null));
        type(root, R.id.et_search, "心");
        type(root, R.id.et_search, "");
        waitFor("the questions", () -> rows() == 4);

        // Reopening replaces root, ptr and list, so the lookups below read the new page.
        open("10002", "李华");
        EditText search = (EditText) root.findViewById(R.id.et_search);
        assertFalse(search.isEnabled());
        assertEquals(string(R.string.novip_symptom_hint), search.getHint().toString());
        assertEquals(4, rows());

        // links and urls are parallel arrays: clicking link i must give url i, formatted with the
        // doctor id.
        int[] links = {R.id.rl_healthshare, R.id.tv_surgery_video, R.id.tv_my_lesson, R.id.tv_my_artice, R.id.tv_knowledge};
        String[] urls = {PatientUrls.APPWEB_HEALTHSHARE, PatientUrls.APPWEB_SURGERY_VIDEO, PatientUrls.APPWEB_MY_LESSON,
                PatientUrls.APPWEB_MY_ARTICLE, PatientUrls.APPWEB_KNOWLEDGE};
        // After the loop, page holds the intent of the last link, the knowledge page, which is
        // launched below.
        Intent page = null;
        for (int i = 0; i < links.length; i++) {
            click(root, links[i]);
            page = nextActivity();
            assertEquals(2031, page.getIntExtra("pageId", 0));
            assertEquals(String.format(urls[i], "10002"), page.getStringExtra("tourl"));
        }
        // the page leaves the user's auto-rotate setting as it found it
        Settings.System.putInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        // launch returns the controller, so the test itself can pause and stop the screen.
        ActivityController<SecondActivity> shareScreen = AppHost.launch(page);
        View share = shareScreen.get().getWindow().getDecorView();
        assertEquals(String.format(PatientUrls.APPWEB_KNOWLEDGE, "10002"),
                shadowOf((android.webkit.WebView) share.findViewById(R.id.wv_healthshare)).getLastLoadedUrl());
        shareScreen.pause().stop();
        // This check comes after pause and stop, so the auto-rotate value set before the launch
        // must be back to 1 by then.
        assertEquals(1, Settings.System.getInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));

        click(root, R.id.rl_doctor);
        Intent doctor = nextActivity();
        assertEquals(602, doctor.getIntExtra("pageId", 0));
        assertEquals("10002", doctor.getStringExtra("doctor_id"));
        assertEquals("4", doctor.getStringExtra("from"));
        SecondActivity detail = start(doctor);
        waitFor("the doctor's detail", () -> "李华".equals(((TextView) detail.findViewById(R.id.tv_name)).getText().toString()));
        // The doctor detail opened from this header hides ll_doctor_extra.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_doctor_extra).getVisibility());
    }
}
