/*
 * Tests the login screen using fresh patients from AppHost. The first test logs in with the ID
 * card number and checks that the stored user info holds the phone. It also checks that a new
 * login screen prefills the ID that was used. The second test checks the blank-field toasts shown
 * before any request. It then shows that a wrong password keeps the screen open with its button
 * enabled.
 */
package com.syrarel.chankepatient.ui;

import android.view.View;
import android.widget.EditText;

import com.syrarel.chankepatient.AppHost;
import com.syrarel.chankepatient.AppHost.Patient;
import com.syrarel.chankepatient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.syrarel.chankepatient.PatientConst.userInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2: logging in, by ID card number, and the checks before and after the request. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void patientLogsInByIdCardNumberAndTheIdIsRemembered() {
        Patient p = AppHost.newPatient();
        assertEquals(MainActivity.class.getName(), AppHost.loginOpens(p.idCard, p.password).getComponent().getClassName());
        // userInfo is the static record filled by the login, so it carries the phone even when the
        // ID card number was typed.
        assertEquals(p.phone, userInfo.getPhone());

        LoginActivity again = AppHost.start(LoginActivity.class, null);
        assertEquals(p.idCard, ((EditText) again.findViewById(R.id.ed_login_id)).getText().toString());
    }

    @Test
    public void blankFieldsShowE001AndAWrongPasswordStaysWithTheServersMessage() {
        LoginActivity login = AppHost.start(LoginActivity.class, null);
        View root = login.getWindow().getDecorView();
        AppHost.type(root, R.id.ed_login_id, "");
        AppHost.click(root, R.id.btn_login);
        assertEquals(AppHost.string(R.string.E001, "手机号/身份证/ID"), AppHost.toast());

        AppHost.type(root, R.id.ed_login_id, "13800000000");
        // A single space counts as blank, giving E001 with the password label.
        AppHost.type(root, R.id.ed_password, " ");
        AppHost.click(root, R.id.btn_login);
        assertEquals(AppHost.string(R.string.E001, "密码"), AppHost.toast());

        AppHost.type(root, R.id.ed_password, "wrong-password");
        AppHost.click(root, R.id.btn_login);
        AppHost.waitFor("the server's answer", () -> "账号或密码错误".equals(AppHost.toast()));
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        // The button is enabled again after the failed request, so the user can retry.
        assertTrue(root.findViewById(R.id.btn_login).isEnabled());
        assertTrue(!login.isFinishing());
    }
}
