/*
 * Tests the password reset page reached from the login screen. The main path registers a fresh
 * patient and reads the SMS that AppHost holds for the phone. It takes the first number in that
 * message as the code, and after the reset shows the new password logs in. The second test opens
 * page 502 directly. It checks the phone checks made before any request, then the server's
 * rejection of a wrong code.
 */
package com.syrarel.chankepatient.ui;

import android.view.View;

import com.syrarel.chankepatient.AppHost;
import com.syrarel.chankepatient.AppHost.Patient;
import com.syrarel.chankepatient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: resetting a forgotten password through page 502. */
@RunWith(RobolectricTestRunner.class)
public class ForgetFragmentTest {

    @Test
    public void patientResetsThePasswordBySmsAndLogsInWithTheNewOne() {
        Patient p = AppHost.newPatient();
        LoginActivity login = AppHost.start(LoginActivity.class, null);
        AppHost.click(login.getWindow().getDecorView(), R.id.tv_forget_password);
        SecondActivity forget = AppHost.start(AppHost.nextActivity());
        View v = forget.getWindow().getDecorView();
        AppHost.type(v, R.id.ed_mobile, p.phone);
        AppHost.click(v, R.id.btn_get_valid_code);
        // The code can only be read once the SMS has arrived, so the wait comes first; firstNumber
        // then takes the first number in the message.
        AppHost.waitFor("the SMS code", () -> AppHost.sms(p.phone).contains("验证码"));
        AppHost.type(v, R.id.ed_valid_code, AppHost.firstNumber(AppHost.sms(p.phone)));
        AppHost.type(v, R.id.ed_new_password, "pw654321");
        AppHost.type(v, R.id.ed_confirm_password, "pw654321");
        AppHost.click(v, R.id.btn_confirm);
        // Confirming returns to the login screen and finishes the reset page.
        assertEquals(LoginActivity.class.getName(), AppHost.nextActivity().getComponent().getClassName());
        assertTrue(forget.isFinishing());

        // loginOpens with the new password reaches the main screen, which shows the server
        // accepted the change.
        assertEquals(MainActivity.class.getName(), AppHost.loginOpens(p.phone, "pw654321").getComponent().getClassName());
    }

    @Test
    public void shortPhoneShowsE002MalformedOneIsIgnoredAndAWrongCodeStays() {
        SecondActivity forget = AppHost.openPage(502, "重置密码", null);
        View v = forget.getWindow().getDecorView();
        // Ten digits, one short of a phone number, give E002.
        AppHost.type(v, R.id.ed_mobile, "1380000000");
        AppHost.click(v, R.id.btn_get_valid_code);
        assertEquals(AppHost.string(R.string.E002), AppHost.toast());
        ShadowToast.reset();
        // An eleven-digit number the page rejects gives no toast and sends no request. This is
        // checked by the absence of any dialog.
        AppHost.type(v, R.id.ed_mobile, "12345678901");
        AppHost.click(v, R.id.btn_get_valid_code);
        assertNull(AppHost.toast());
        assertNull("no request is sent", ShadowDialog.getLatestDialog());

        // A well-formed number with code 000000 does reach the server; its message is shown and
        // the page stays open.
        AppHost.type(v, R.id.ed_mobile, "13800000000");
        AppHost.type(v, R.id.ed_valid_code, "000000");
        AppHost.type(v, R.id.ed_new_password, "x1");
        AppHost.type(v, R.id.ed_confirm_password, "x1");
        AppHost.click(v, R.id.btn_confirm);
        AppHost.waitFor("the server's message", () -> "验证码错误或已过期".equals(AppHost.toast()));
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        assertFalse(forget.isFinishing());
    }
}
