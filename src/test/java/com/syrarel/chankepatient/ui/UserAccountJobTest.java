/*
 * Robolectric tests that each create a new patient, log in, open personal info (page 401) and
 * change one account field: login ID, phone number or password. Each test first feeds the input
 * checks bad values and reads the resulting toast. It then submits a good value, waits for the
 * page to return to UserInfoFragment with the new data, and proves the change by logging in with
 * it through AppHost.loginOpens. personalInfo and waitForInfo share the wait on the phone field
 * filled by E14. newToastAfter clears earlier toasts so the text it returns belongs to the click
 * just made.
 */
package com.syrarel.chankepatient.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.syrarel.chankepatient.AppHost;
import com.syrarel.chankepatient.PatientConst;
import com.syrarel.chankepatient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.syrarel.chankepatient.AppHost.click;
import static com.syrarel.chankepatient.AppHost.nextActivity;
import static com.syrarel.chankepatient.AppHost.openDialog;
import static com.syrarel.chankepatient.AppHost.page;
import static com.syrarel.chankepatient.AppHost.string;
import static com.syrarel.chankepatient.AppHost.text;
import static com.syrarel.chankepatient.AppHost.toast;
import static com.syrarel.chankepatient.AppHost.type;
import static com.syrarel.chankepatient.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J14 login ID, J15 phone and J16 password, each changed from personal info (401). */
@RunWith(RobolectricTestRunner.class)
public class UserAccountJobTest {

    /** Personal info of a new, logged-in patient, once E14 has filled it. */
    private static SecondActivity personalInfo(AppHost.Patient p) {
        // Starts a SecondActivity on page 401 directly, then blocks until the page shows this
        // patient's phone.
        SecondActivity info = AppHost.openPage(401, "个人信息", null);
        waitForInfo(info, p.phone);
        return info;
    }

    private static void waitForInfo(SecondActivity info, String phone) {
        // Three conditions must hold together: the page is UserInfoFragment, its view exists, and
        // the mobile field equals the given phone. The view check keeps text() away from a view
        // not yet created. Matching on the phone also lets the phone test wait for the new number
        // after the change.
        waitFor("401 and its E14", () -> page(info) instanceof UserInfoFragment && page(info).getView() != null
                && phone.equals(text(page(info).getView(), R.id.tv_mobile_no_value)));
    }

    private static String newToastAfter(View root, int id) {
        // Clears recorded toasts so waitForToast can only return one shown by this click, not an
        // earlier one with the same text.
        ShadowToast.reset();
        click(root, id);
        return AppHost.waitForToast();
    }

    @Test
    public void loginIdIsCheckedConfirmedSetOnceAndThenLogsIn() {
        AppHost.Patient p = AppHost.newPatient();
        MainActivity main = AppHost.login(p);
        click(main.getWindow().getDecorView(), R.id.rl_tab3);
        View centre = page(main).getView();
        click(centre, R.id.rl_user_header);
        // The request intent is kept so that info's result can later be handed back to main for
        // it.
        Intent request = nextActivity();
        SecondActivity info = AppHost.start(request);
        waitForInfo(info, p.phone);
        click(page(info).getView(), R.id.rl_user_login_id);
        View v = page(info).getView();
        assertTrue(page(info) instanceof UserLoginIDFragment);

        // A single space counts as an empty ID and gets E001 with the field's label.
        type(v, R.id.ed_user_login_id, " ");
        click(v, R.id.btn_confirm);
        assertEquals(string(R.string.E001, "登陆ID"), toast());
        // A non-empty but refused value, "1abc", gets E008, and the next check proves no
        // confirmation dialog opened.
        type(v, R.id.ed_user_login_id, "1abc");
        click(v, R.id.btn_confirm);
        assertEquals(string(R.string.E008), toast());
        assertTrue(openDialog() == null);

        // Prefixing the new patient's unique phone with a letter gives an ID no other test patient
        // uses.
        String id = "u" + p.phone;
        type(v, R.id.ed_user_login_id, id);
        click(v, R.id.btn_confirm);
        Dialog dialog = openDialog();
        assertEquals(string(R.string.label_user_login_id), text(dialog.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(string(R.string.label_user_login_id_notice), text(dialog.getWindow().getDecorView(), R.id.tv_message));
        // Cleared before confirming so that the awaited toast is the success message.
        ShadowToast.reset();
        AppHost.confirmDialog();
        assertEquals("登录ID设置成功", AppHost.waitForToast());

        // back on 401 (reloaded): the ID shows and can no longer be changed; the centre refreshes
        waitFor("401 with the new ID", () -> page(info) instanceof UserInfoFragment && page(info).getView() != null
                && id.equals(text(page(info).getView(), R.id.tv_user_login_id_value)));
        // Once the ID is set, the row has no click listener and its arrow is hidden, so the ID can
        // be set only once.
        assertFalse(page(info).getView().findViewById(R.id.rl_user_login_id).hasOnClickListeners());
        assertEquals(View.INVISIBLE, page(info).getView().findViewById(R.id.iv_user_login_id_arrow).getVisibility());
        click(info.getWindow().getDecorView(), R.id.iv_back);
        // Delivers info's result to main for the original request, after which the centre shows
        // the new ID.
        AppHost.returnResult(main, request, info);
        assertEquals(id, text(centre, R.id.tv_login_id));

        // The login with the new ID must lead to MainActivity, proving it works as a login name.
        assertEquals(MainActivity.class.getName(), AppHost.loginOpens(id, p.password).getComponent().getClassName());
    }

    @Test
    public void phoneIsCheckedConfirmedVerifiedBySmsAndThenLogsIn() {
        AppHost.Patient p = AppHost.newPatient();
        AppHost.login(p);
        SecondActivity info = personalInfo(p);
        click(page(info).getView(), R.id.rl_mobile_no);
        assertTrue(page(info) instanceof UserChangeMobileFragment);
        View v = page(info).getView();

        // A four-digit number gets E002; the patient's own current phone then gets E003, and
        // neither opens a dialog.
        type(v, R.id.ed_mobile, "1234");
        click(v, R.id.btn_get_valid_code);
        assertEquals(string(R.string.E002), toast());
        type(v, R.id.ed_mobile, p.phone);
        click(v, R.id.btn_get_valid_code);
        assertEquals(string(R.string.E003), toast());
        assertTrue(openDialog() == null);

        // A phone no other patient has, so the change is accepted.
        String phone = AppHost.newPhone();
        type(v, R.id.ed_mobile, phone);
        click(v, R.id.btn_get_valid_code);
        View dialog = openDialog().getWindow().getDecorView();
        assertEquals(string(R.string.input_new_mobile_confirm), text(dialog, R.id.tv_title));
        assertEquals(string(R.string.W001), text(dialog, R.id.tv_message));
        assertEquals(phone, text(dialog, R.id.tv_message2));
        AppHost.confirmDialog();
        // The code arrives asynchronously, so AppHost.sms is polled until the backend has sent one
        // to the new number.
        waitFor("the code by SMS", () -> AppHost.sms(phone) != null);
        Button codeButton = (Button) v.findViewById(R.id.btn_get_valid_code);
        // After sending, the button stops being clickable and shows a countdown. The regex
        // (5\d|60) accepts 50 to 60 seconds left, which allows up to ten seconds of test time.
        waitFor("the countdown", () -> !codeButton.isClickable());
        assertTrue(text(v, R.id.btn_get_valid_code).matches("(5\\d|60)秒后重新获取"));

        // The first number in the SMS text is typed as the code.
        type(v, R.id.ed_valid_code, AppHost.firstNumber(AppHost.sms(phone)));
        click(v, R.id.btn_confirm);
        waitForInfo(info, phone);
        // The session's user info holds the new phone once the page has returned.
        assertEquals(phone, PatientConst.userInfo.getPhone());
        assertEquals(MainActivity.class.getName(), AppHost.loginOpens(phone, p.password).getComponent().getClassName());
    }

    @Test
    public void passwordChangeRefusesAWrongCurrentOneAndThenLogsInWithTheNew() {
        AppHost.Patient p = AppHost.newPatient();
        AppHost.login(p);
        SecondActivity info = personalInfo(p);
        click(page(info).getView(), R.id.rl_change_password);
        assertTrue(page(info) instanceof UserChangePasswordFragment);
        View v = page(info).getView();

        // The current password with an extra digit is wrong, while the new and confirm fields
        // match, so only the current password is refused.
        type(v, R.id.ed_current_password, p.password + "9");
        type(v, R.id.ed_new_password, "abc12345");
        type(v, R.id.ed_confirm_password, "abc12345");
        assertEquals("当前密码不正确", newToastAfter(v, R.id.btn_confirm));
        // The refusal keeps the password form open.
        assertTrue(page(info) instanceof UserChangePasswordFragment);
        // Once outstanding requests finish, the confirm button must be enabled again so that a
        // retry is possible.
        AppHost.waitForRequests();
        assertTrue(v.findViewById(R.id.btn_confirm).isEnabled());

        type(v, R.id.ed_current_password, p.password);
        assertEquals("密码修改成功", newToastAfter(v, R.id.btn_confirm));
        // Success returns to 401, which waitForInfo detects through the unchanged phone.
        waitForInfo(info, p.phone);
        assertEquals(MainActivity.class.getName(), AppHost.loginOpens(p.phone, "abc12345").getComponent().getClassName());
    }
}
