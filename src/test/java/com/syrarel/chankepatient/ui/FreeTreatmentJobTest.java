/*
 * Follows the free clinic list on page 406 into an activity's detail and through signing up with a
 * reason. The list and the detail are fragments shown in turn inside the one SecondActivity kept
 * in screen. Each step waits for page(screen) to be the expected fragment before it reads views.
 * openActivity and answer both use that field, so the test sets it first. After a successful
 * sign-up, both the list and the reopened detail show the signed state.
 */
package com.syrarel.chankepatient.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.chankepatient.AppHost;
import com.syrarel.chankepatient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.syrarel.chankepatient.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J24: the free clinics 406 (E18), an activity's detail 40601 (E19) and signing up with a reason (E20). */
@RunWith(RobolectricTestRunner.class)
public class FreeTreatmentJobTest {
    /**
     * Titles of the two activities the test opens, matched against tv_free_treatment_title.
     */
    private static final String HEART = "免费心血管健康义诊", CHILD = "儿童健康免费门诊";
    /**
     * Assigned by the test before any helper runs; every helper reads its views through it.
     */
    private SecondActivity screen;

    private ListView list() {
        return ((PullToRefreshListView) screen.findViewById(R.id.free_reatment_listview)).getRefreshableView();
    }

    private Button openActivity(String title) {
        ListView list = list();
        View row = row(list, R.id.tv_free_treatment_title, title);
        // performItemClick with the row's own position goes through the list's item click
        // listener, as a tap would.
        list.performItemClick(row, list.getPositionForView(row), 0);
        // The button is checked as well as the fragment type, so the cast below does not get null
        // before the detail layout is in place.
        waitFor("the activity detail", () -> page(screen) instanceof FreeTreatmentDetailFragment && screen.findViewById(R.id.btn_confirm) != null);
        return (Button) screen.findViewById(R.id.btn_confirm);
    }

    private void answer(String reason) {
        click(screen.getWindow().getDecorView(), R.id.btn_confirm);
        // The reason dialog opens after the click; tv_right submits whatever was typed into
        // et_content.
        waitFor("the reason dialog", () -> openDialog() != null);
        Dialog dialog = openDialog();
        type(dialog.getWindow().getDecorView(), R.id.et_content, reason);
        click(dialog.getWindow().getDecorView(), R.id.tv_right);
    }

    @Test
    public void signUpForAClinicWithAReason() {
        AppHost.loggedIn();
        screen = openPage(406, "免费门诊", null);
        waitFor("the activities", () -> items(list()) == 3);
        assertEquals(Arrays.asList("未报名", "未报名"), rowTexts(list(), R.id.tv_free_treatment_state));

        Button signUp = openActivity(CHILD);
        assertEquals(string(R.string.button_sign_up), signUp.getText().toString());
        // This clinic opens with the sign up label but a disabled button.
        assertFalse(signUp.isEnabled());
        click(screen.getWindow().getDecorView(), R.id.iv_back);
        waitFor("the list again", () -> page(screen) instanceof FreeTreatmentFragment && list().getChildCount() > 0);

        signUp = openActivity(HEART);
        assertEquals(string(R.string.button_sign_up), signUp.getText().toString());
        assertTrue(signUp.isEnabled());
        ShadowToast.reset();
        // An empty reason is refused with must_input_cause, and the detail stays on screen.
        answer("");
        assertEquals(string(R.string.must_input_cause), waitForToast());
        assertTrue(page(screen) instanceof FreeTreatmentDetailFragment);

        ShadowToast.reset();
        answer("最近血压偏高");
        assertEquals("报名成功", waitForToast());
        // After success the page returns to the list. The first state row now reads signed and the
        // second is unchanged.
        waitFor("the signed state in the list", () -> page(screen) instanceof FreeTreatmentFragment
                && rowTexts(list(), R.id.tv_free_treatment_state).equals(Arrays.asList("已报名", "未报名")));
        signUp = openActivity(HEART);
        assertEquals(string(R.string.button_signed), signUp.getText().toString());
        assertFalse(signUp.isEnabled());
    }
}
