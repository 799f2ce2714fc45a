/*
 * Opens the patient detail page for the logged-in patient with the extras an own chat message
 * passes, and checks the texts the page loads. Before opening it, the test stores an address on
 * the server so the page has one to show.
 */
package com.syrarel.chankepatient.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syrarel.chankepatient.AppHost;
import com.syrarel.chankepatient.PatientConst;
import com.syrarel.chankepatient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.syrarel.chankepatient.AppHost.*;
import static org.junit.Assert.assertEquals;

/** J25: the patient detail 202 (E38), with the extras one's own chat message opens it with. */
@RunWith(RobolectricTestRunner.class)
public class PatientDetailJobTest {
    /**
     * Passes the current patient's own id together with the flag that hides the send button.
     */
    private static SecondActivity openOwnDetail() {
        Bundle extras = new Bundle();
        extras.putString("patient_id", PatientConst.userInfo.getUserId());
        extras.putBoolean("not_show_send_message_button", true);
        return openPage(202, "会员详细", extras);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void ownDetailShowsNameAddressAndHealthTexts() {
        AppHost.Patient p = AppHost.newPatient();
        AppHost.login(p);
        // The address is posted as province, city and area ids; the page shows their names, joined
        // by spaces, before the street.
        post("usercenter/editAddress", "token", PatientConst.userInfo.getToken(), "provinceId", "3", "cityId", "30",
                "areaId", "301", "street", "世纪大道100号");
        SecondActivity detail = openOwnDetail();
        // Waits on the name because the page fills its views only after its request is answered.
        waitFor("the patient's detail", () -> "张三".equals(text(detail, R.id.tv_user_name)));
        assertEquals("上海市 上海市市辖区 浦东新区 世纪大道100号", text(detail, R.id.tv_address));
        // The day of birth comes from characters 12 and 13 of the id card number; for
        // 110101199001151234 that is "15".
        assertEquals("性别：男　出生日期：1990-01-" + p.idCard.substring(12, 14), text(detail, R.id.tv_health_info_base));
        assertEquals("暂无体检详情", text(detail, R.id.tv_health_info_detail));
        // The type icon is INVISIBLE, so it keeps its space, while the send button is GONE.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.iv_type).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_send).getVisibility());
    }
}
