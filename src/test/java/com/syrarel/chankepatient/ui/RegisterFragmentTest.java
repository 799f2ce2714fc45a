/*
 * Walks through registration on page 500 inside SecondActivity against the test backend, using
 * AppHost helpers. The first test starts on the login screen and fills in name, id number and
 * phone. It then runs the doctor lookup and picks a department and hospital in its spinners,
 * requests the SMS code, takes the legal page's result and submits. Finally it logs in with the
 * password sent by SMS and checks which doctor the server linked. The second test checks rejected
 * phone numbers, a lookup with no match or with an empty name, and the submit button following the
 * agreement box. position maps a spinner entry's text to its index for both tests.
 */
package com.syrarel.chankepatient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.syrarel.chankelibrary.entity.Department;
import com.syrarel.chankelibrary.entity.Hospital;
import com.syrarel.chankepatient.AppHost;
import com.syrarel.chankepatient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.syrarel.chankepatient.PatientConst.userInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: registering through page 500 (code, doctor lookup, spinners, legal page, submit). */
@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {

    /**
     * Renders each adapter entry and compares its text, so every entry view must be a TextView;
     * when no entry matches, it fails the test instead of returning -1.
     */
    private static int position(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            View item = spinner.getAdapter().getView(i, null, spinner);
            if (name.equals(((TextView) item).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    @Test
    public void newPatientRegistersWithADoctorAndLogsInWithTheSmsPassword() {
        LoginActivity login = AppHost.start(LoginActivity.class, null);
        AppHost.click(login.getWindow().getDecorView(), R.id.tv_register);
        // launch returns a controller so the register screen can be paused and resumed during the
        // countdown check.
        ActivityController<SecondActivity> screen = AppHost.launch(AppHost.nextActivity());
        SecondActivity register = screen.get();
        View v = register.getWindow().getDecorView();
        String phone = AppHost.newPhone();
        AppHost.type(v, R.id.et_name, "李四");
        // The id number is a fixed 12-character prefix plus phone digits 5 to 10; for phone
        // 13812345678 it is 110101198502345678, which gives each run its own 18-character number.
        AppHost.type(v, R.id.et_ident, "110101198502" + phone.substring(5, 11));
        AppHost.type(v, R.id.et_phone, phone);

        // 张 matches 张明 (协和, 心内科) and 张伟 (协和, 消化内科)
        AppHost.type(v, R.id.et_doctorname, "张");
        AppHost.click(v, R.id.iv_confirm);
        Spinner dept = (Spinner) v.findViewById(R.id.sp_dept);
        Spinner hospital = (Spinner) v.findViewById(R.id.sp_hospital);
        // The spinners get an adapter only once the lookup has been answered.
        AppHost.waitFor("the doctor lookup", () -> dept.getAdapter() != null);
        // Entry 0 is the please-select placeholder, so three entries means the placeholder plus
        // two departments.
        assertEquals(AppHost.string(R.string.please_select), ((Department) dept.getItemAtPosition(0)).getDepartmentName());
        assertEquals(3, dept.getCount());
        assertTrue(dept.isClickable());
        // Two entries means the placeholder, which has an empty hospital id, plus one hospital;
        // the spinner stays clickable even with a single real choice.
        assertEquals(2, hospital.getCount());
        assertEquals("", ((Hospital) hospital.getItemAtPosition(0)).getHospitalId());
        assertTrue("the only hospital can be chosen", hospital.isClickable());
        dept.setSelection(position(dept, "心内科"));
        hospital.setSelection(position(hospital, "北京协和医院"));

        // two taps before the first answer; the countdown stops while the screen is paused
        Button codeButton = (Button) v.findViewById(R.id.btn_get_valid_code);
        // Both taps come before any answer; after waitForRequests, the first number in the phone's
        // SMS is taken as the code.
        codeButton.performClick();
        codeButton.performClick();
        AppHost.waitForRequests();
        String code = AppHost.firstNumber(AppHost.sms(phone));
        AppHost.waitFor("the countdown", () -> codeButton.getText().toString().endsWith("秒后重新获取"));
        screen.pause();
        String shown = codeButton.getText().toString();
        // idleFor moves the main looper on by 3 s; an unchanged text shows that the countdown does
        // not tick while the screen is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, codeButton.getText().toString());
        screen.resume();

        // the legal page gives RESULT_OK, which ticks the box and enables submit
        assertFalse(v.findViewById(R.id.btn_submit).isEnabled());
        AppHost.click(v, R.id.tv_agree_legal);
        Intent legalIntent = AppHost.nextActivity();
        assertEquals(501, legalIntent.getIntExtra("pageId", 0));
        SecondActivity legal = AppHost.start(legalIntent);
        AppHost.click(legal.getWindow().getDecorView(), R.id.btn_agree);
        assertTrue(legal.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(legal).getResultCode());
        // returnResult hands the legal page's result to the register screen, which ticks the box.
        AppHost.returnResult(register, legalIntent, legal);
        assertTrue(((CheckBox) v.findViewById(R.id.chk_argee_legal)).isChecked());
        assertTrue(v.findViewById(R.id.btn_submit).isEnabled());

        AppHost.type(v, R.id.et_valid_code, code);
        AppHost.click(v, R.id.btn_submit);
        // The dialog appears only once the submit request is answered.
        AppHost.waitFor("the success dialog", () -> AppHost.openDialog() != null);
        assertEquals(AppHost.string(R.string.register_success_title),
                ((TextView) AppHost.openDialog().findViewById(R.id.tv_title)).getText().toString());
        AppHost.confirmDialog();
        // Confirming the dialog starts the login screen and finishes the register screen.
        assertEquals(LoginActivity.class.getName(), AppHost.nextActivity().getComponent().getClassName());
        assertTrue(register.isFinishing());

        // The SMS is read again after registering, and its first number is used as the login
        // password.
        String password = AppHost.firstNumber(AppHost.sms(phone));
        assertEquals(MainActivity.class.getName(), AppHost.loginOpens(phone, password).getComponent().getClassName());
        // the chosen department and hospital kept 张明 and left out 张伟
        String mine = AppHost.post("consultmanage/myDoctors", "token", userInfo.getToken());
        // The server must list doctor 10001 for the new patient and not 10007.
        assertTrue(mine, mine.contains("10001"));
        assertFalse(mine, mine.contains("10007"));
    }

    @Test
    public void badPhoneShowsE002AndTheDoctorLookupResetsTheSpinners() {
        SecondActivity register = AppHost.openPage(500, "注册", null);
        View v = register.getWindow().getDecorView();
        // The first number has 10 digits and the second has 11 digits beginning with 12; the app
        // rejects both with toast E002 and shows no dialog.
        for (String phone : new String[]{"1380000000", "12345678901"}) {
            AppHost.type(v, R.id.et_phone, phone);
            AppHost.click(v, R.id.btn_get_valid_code);
            assertEquals(AppHost.string(R.string.E002), AppHost.toast());
            assertNull("no request is sent", ShadowDialog.getLatestDialog());
        }

        Spinner dept = (Spinner) v.findViewById(R.id.sp_dept);
        AppHost.type(v, R.id.et_doctorname, "不存在的医生");
        AppHost.click(v, R.id.iv_confirm);
        AppHost.waitFor("the no-such-doctor tip", () -> AppHost.string(R.string.no_this_doctor).equals(AppHost.toast()));
        // After a failed lookup, the department spinner holds only the placeholder and cannot be
        // opened.
        assertEquals(1, dept.getCount());
        assertFalse(dept.isClickable());

        // An empty doctor name clears both adapters without waiting for a request.
        AppHost.type(v, R.id.et_doctorname, "");
        AppHost.click(v, R.id.iv_confirm);
        assertNull(dept.getAdapter());
        assertNull(((Spinner) v.findViewById(R.id.sp_hospital)).getAdapter());

        // submit follows the agreement box when it is ticked by hand too
        AppHost.click(v, R.id.chk_argee_legal);
        assertTrue(v.findViewById(R.id.btn_submit).isEnabled());
        AppHost.click(v, R.id.chk_argee_legal);
        assertFalse(v.findViewById(R.id.btn_submit).isEnabled());
    }
}
