/*
 * Robolectric test of the user centre tab for a fresh patient. It checks the name and the unset
 * login ID shown, and that each row starts an intent with the expected pageId extra. It checks
 * that personal info still offers the login ID and ID card rows, and that logout can be cancelled
 * or confirmed. Confirming clears the local token, stops chat, opens the login screen, and later
 * makes the server refuse the old token.
 */
package com.syrarel.chankepatient.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.syrarel.chankelibrary.xmpp.XMPPConnectionManager;
import com.syrarel.chankepatient.AppHost;
import com.syrarel.chankepatient.PatientConst;
import com.syrarel.chankepatient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.syrarel.chankepatient.AppHost.click;
import static com.syrarel.chankepatient.AppHost.nextActivity;
import static com.syrarel.chankepatient.AppHost.openDialog;
import static com.syrarel.chankepatient.AppHost.page;
import static com.syrarel.chankepatient.AppHost.string;
import static com.syrarel.chankepatient.AppHost.text;
import static com.syrarel.chankepatient.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13: the user centre tab, personal info (401) and logout. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobTest {

    @Test
    public void userCentreShowsTheAccountOpensItsPagesAndLogsOut() {
        AppHost.Patient p = AppHost.newPatient();
        MainActivity main = AppHost.login(p);
        click(main.getWindow().getDecorView(), R.id.rl_tab3);
        // Takes the fragment now shown in main, which is the user centre after tab 3 is clicked.
        UserCenterFragment centre = page(main);
        View v = centre.getView();
        assertEquals("张三", text(v, R.id.tv_user_name));
        assertEquals(string(R.string.login_id_no_set), text(v, R.id.tv_login_id));

        // Each pair is a row's view id and the pageId extra its click must put into the next
        // started intent. A missing extra would read as the default 0 and fail.
        int[][] rows = {{R.id.rl_health_care_info, 402}, {R.id.rl_tag, 403}, {R.id.rl_membership_fees, 404},
                {R.id.rl_activity_register, 406}, {R.id.rl_setting, 405}};
        for (int[] row : rows) {
            click(v, row[0]);
            assertEquals(row[1], nextActivity().getIntExtra("pageId", 0));
        }

        // personal info: E14 fills it; a fresh account may still set its login ID and its ID card
        click(v, R.id.rl_user_header);
        Intent request = nextActivity();
        SecondActivity info = AppHost.start(request);
        View iv = page(info).getView();
        // The page fills from E14 asynchronously; the mobile field matching the patient's phone
        // marks it done.
        waitFor("E14", () -> p.phone.equals(text(iv, R.id.tv_mobile_no_value)));
        assertEquals(string(R.string.login_id_no_set), text(iv, R.id.tv_user_login_id_value));
        // A fresh account can still open both rows, shown by their click listeners and the visible
        // ID card arrow.
        assertTrue(iv.findViewById(R.id.rl_user_login_id).hasOnClickListeners());
        assertTrue(iv.findViewById(R.id.rl_id_card).hasOnClickListeners());
        assertEquals(View.VISIBLE, iv.findViewById(R.id.iv_id_card_arrow).getVisibility());
        click(info.getWindow().getDecorView(), R.id.iv_back);
        assertTrue(info.isFinishing());
        // Handing the result back leaves the centre still showing no login ID.
        AppHost.returnResult(main, request, info);
        assertEquals(string(R.string.login_id_no_set), text(v, R.id.tv_login_id));

        // logout: cancel keeps the session, OK ends it (E4), leaves the chat server and opens the login screen
        String token = PatientConst.userInfo.getToken();
        // Logout is tested only after chat is allowed, so the later allowChat false shows that
        // logout left the chat server.
        waitFor("the chat login", () -> XMPPConnectionManager.getInstance().allowChat());
        click(v, R.id.btn_logout);
        Dialog dialog = openDialog();
        assertEquals(string(R.string.button_logout), text(dialog.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(string(R.string.I005), text(dialog.getWindow().getDecorView(), R.id.tv_message));
        click(dialog.getWindow().getDecorView(), R.id.tv_left);
        // Cancelling starts no activity and keeps the same token.
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        assertEquals(token, PatientConst.userInfo.getToken());
        click(v, R.id.btn_logout);
        AppHost.confirmDialog();
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(XMPPConnectionManager.getInstance().allowChat());
        // The local token must be gone; null and empty are both accepted.
        assertTrue(PatientConst.userInfo.getToken() == null || PatientConst.userInfo.getToken().isEmpty());
        // Polls the server with the old token until the reply carries status "2", the sign the
        // test takes for E4 having ended it.
        waitFor("E4 to end the old token",
                () -> AppHost.post("usercenter/getUserInfo", "token", token).contains("\"status\":\"2\""));
    }
}
