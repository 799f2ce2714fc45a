/*
 * Checks the duty doctor list on the main screen's second tab: first empty, then filled after a
 * free clinic sign-up posted straight to the server. Before waiting for rows, the test switches to
 * the doctor view and back so the duty view loads again after the sign-up. A row click is checked
 * at the intent level, then the intent is started to confirm the detail offers send but not add.
 */
package com.syrarel.chankepatient.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.chankepatient.AppHost;
import com.syrarel.chankepatient.PatientConst;
import com.syrarel.chankepatient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.syrarel.chankepatient.AppHost.*;
import static org.junit.Assert.assertEquals;

/** J11: the duty doctors of tab 1 (E21) follow the free clinics one signed up for; a row opens 602 with dp_flg "VD". */
@RunWith(RobolectricTestRunner.class)
public class DutyDoctorsJobTest {
    @Test
    public void dutyDoctorsAppearAfterSigningUpAndMayBeConsulted() {
        MainActivity main = AppHost.loggedIn();
        View root = main.getWindow().getDecorView();
        click(root, R.id.rl_tab1);
        // Each tab switch is followed by waitForRequests, so the list request has finished before
        // visibility is checked.
        waitForRequests();
        click(root, R.id.tv_duty);
        waitForRequests();
        ListView duty = (ListView) root.findViewById(R.id.lv_duty);
        assertEquals(View.GONE, duty.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(string(R.string.no_duty_doctor), ((TextView) root.findViewById(R.id.tv_empty)).getText().toString());
        // With no duty doctors, the empty panel with the no_duty_doctor text replaces the list.
        // The add icon is INVISIBLE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.iv_add).getVisibility());

        post("freeclinic/signUp", "token", PatientConst.userInfo.getToken(), "vdId", "1", "vdCause", "血压高");
        // Leaving the duty view and coming back gives it a fresh load that includes the clinic
        // just signed up for.
        click(root, R.id.tv_doctor);
        click(root, R.id.tv_duty);
        waitFor("the duty doctors", () -> rowTexts(duty, R.id.tv_name).equals(Arrays.asList("刘洋", "张伟")));
        assertEquals(View.GONE, root.findViewById(R.id.ll_empty).getVisibility());

        // The click targets rl_doctor inside the row whose name matches, not a fixed position.
        click(row(duty, R.id.tv_name, "刘洋"), R.id.rl_doctor);
        Intent next = nextActivity();
        assertEquals(602, next.getIntExtra("pageId", 0));
        assertEquals("10006", next.getStringExtra("doctor_id"));
        assertEquals("VD", next.getStringExtra("dp_flg"));
        SecondActivity detail = start(next);
        waitFor("the duty doctor's detail", () -> "刘洋".equals(((TextView) detail.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_send).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_add).getVisibility());
    }
}
