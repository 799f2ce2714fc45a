/*
 * Covers the famous doctor list behind the main screen's first header: loading, pulling for more,
 * refreshing and opening a doctor. The list is a PullToRefreshListView whose inner ListView holds
 * the rows. As the two tests show, pull with true asks for the next page and pull with false
 * refreshes. The second test starts the main screen while AppHost is offline, so the first page
 * fails and only the later pull must load it.
 */
package com.syrarel.chankepatient.ui;

import android.content.Intent;
import android.view.View;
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

/** J7: the famous doctors of tab 0 (header 1), paged by E33; a row opens the consult detail 203. */
@RunWith(RobolectricTestRunner.class)
public class FamousDoctorsJobTest {
    @Test
    public void famousDoctorsRefreshPageAndOpenTheirConsultDetail() {
        MainActivity main = AppHost.loggedIn();
        View root = main.getWindow().getDecorView();
        click(root, R.id.tv_header1);
        PullToRefreshListView ptr = (PullToRefreshListView) root.findViewById(R.id.lv_doctor);
        ListView list = ptr.getRefreshableView();
        assertEquals(View.VISIBLE, ptr.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.lv_chat_thread).getVisibility());
        // The wait is on the row count, not on content. Names and hospitals are then checked in
        // order.
        waitFor("the famous doctors", () -> rowTexts(list, R.id.tv_name).size() == 3);
        assertEquals(Arrays.asList("张明", "李华", "王芳"), rowTexts(list, R.id.tv_name));
        assertEquals(Arrays.asList("北京协和医院", "上海瑞金医院", "中山大学附属第一医院"), rowTexts(list, R.id.tv_hospital));

        ShadowToast.reset();
        pull(ptr, true);
        assertEquals(string(R.string.no_more_doctor), waitForToast());
        // The server has only three doctors, so the pull for more shows no_more_doctor and leaves
        // the three rows in place.
        assertEquals(3, rowTexts(list, R.id.tv_name).size());

        // The old adapter is kept so the wait below can tell a refreshed list, which has a new
        // adapter, from the unchanged one, even though both hold three rows.
        Object before = list.getAdapter();
        pull(ptr, false);
        waitFor("the refreshed list", () -> list.getAdapter() != before && rowTexts(list, R.id.tv_name).size() == 3);

        click(row(list, R.id.tv_name, "李华"), R.id.rl_doctor);
        Intent next = nextActivity();
        // From this list a row opens SecondActivity on page 203 with the doctor id, not on the
        // detail page 602.
        assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(203, next.getIntExtra("pageId", 0));
        assertEquals("10002", next.getStringExtra("doctor_id"));
    }

    @Test
    public void aFirstPageThatFailedLoadsOnPullUp() {
        AppHost.Patient p = AppHost.newPatient();
        Intent opens = AppHost.loginOpens(p.phone, p.password);
        MainActivity[] main = new MainActivity[1];
        // A one-element array holds the activity created inside the lambda, because a local
        // assigned there must be effectively final. Only the start runs offline, so only the first
        // load fails.
        AppHost.offline(() -> main[0] = AppHost.start(opens));
        View root = main[0].getWindow().getDecorView();
        click(root, R.id.tv_header1);
        PullToRefreshListView ptr = (PullToRefreshListView) root.findViewById(R.id.lv_doctor);
        // After the failed start, one pull is enough to fetch the three doctors.
        pull(ptr, true);
        waitFor("the famous doctors", () -> rowTexts(ptr.getRefreshableView(), R.id.tv_name).size() == 3);
    }
}
