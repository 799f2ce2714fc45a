package com.syrarel.chankepatient.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrarel.chankepatient.AppHost;
import com.syrarel.chankepatient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18: the residence picked on the three wheels is saved (E16) and read back by 401 (E14). */
@RunWith(RobolectricTestRunner.class)
public class UserLocationJobTest {

    @Test
    public void placePickedOnTheWheelsIsSavedAndShownOnUserInfo() {
        AppHost.loggedIn();
        SecondActivity activity = AppHost.openPage(401, "个人信息", null);
        AppHost.waitForRequests();
        View root = activity.getWindow().getDecorView();
        AppHost.click(root, R.id.rl_address);
        AppHost.waitForRequests();
        assertTrue(AppHost.page(activity) instanceof UserLocationFragment);
        TextView region = (TextView) root.findViewById(R.id.et_region);

        // a new patient has no region; wheels moved and then cancelled commit nothing: E007
        View wheels = openWheels(activity, region);
        dragTo(wheels.findViewById(R.id.wv_province), 2);
        AppHost.click(wheels, R.id.btn_cancel);
        assertEquals("", region.getText().toString());
        AppHost.click(root, R.id.btn_confirm);
        assertEquals(AppHost.string(R.string.E007), AppHost.toast());

        // 北京市 dragged to 广东省, its cities 广州市 → 深圳市, and a tap on 福田区 under 南山区
        wheels = openWheels(activity, region);
        dragTo(wheels.findViewById(R.id.wv_province), 2);
        dragTo(wheels.findViewById(R.id.wv_city), 1);
        tapBelowMiddle(wheels.findViewById(R.id.wv_region));
        AppHost.click(wheels, R.id.btn_finish);
        assertEquals("广东省 深圳市 福田区", region.getText().toString());
        AppHost.type(root, R.id.et_street, "深南大道1号");
        AppHost.click(root, R.id.btn_confirm);

        // back on 401, which reads the address again
        AppHost.waitFor("user info page", () -> AppHost.page(activity) instanceof UserInfoFragment);
        AppHost.waitForRequests();
        String address = ((TextView) root.findViewById(R.id.tv_address_value)).getText().toString();
        assertTrue(address, address.contains("广东省") && address.contains("深圳市")
                && address.contains("福田区") && address.contains("深南大道1号"));

        // opened again, the wheels stand on the saved place; 东莞市 has no regions and is saved without one
        AppHost.click(root, R.id.rl_address);
        AppHost.waitForRequests();
        wheels = openWheels(activity, (TextView) root.findViewById(R.id.et_region));
        assertEquals(2, ((WheelView) wheels.findViewById(R.id.wv_province)).getCurrentItem());
        assertEquals(1, ((WheelView) wheels.findViewById(R.id.wv_city)).getCurrentItem());
        assertEquals(1, ((WheelView) wheels.findViewById(R.id.wv_region)).getCurrentItem());
        dragTo(wheels.findViewById(R.id.wv_city), 2);
        AppHost.click(wheels, R.id.btn_finish);
        AppHost.click(root, R.id.btn_confirm);
        AppHost.waitFor("user info page", () -> AppHost.page(activity) instanceof UserInfoFragment);
        AppHost.waitForRequests();
        address = ((TextView) root.findViewById(R.id.tv_address_value)).getText().toString();
        assertTrue(address, address.contains("东莞市") && !address.contains("福田区"));
    }

    /** Taps the region field as a finger does; the picker pops up. */
    private static View openWheels(SecondActivity activity, TextView region) {
        long t = SystemClock.uptimeMillis();
        region.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        region.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        AppHost.idle();
        PopupWindow popup = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue("the wheels show", popup != null && popup.isShowing());
        View content = popup.getContentView();
        assertFalse(content.findViewById(R.id.wv_province).getHeight() == 0);
        return content;
    }

    /** A tap on the item right under the middle one (a wheel shows 7 items). */
    private static void tapBelowMiddle(View wheel) {
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f + wheel.getHeight() / 7f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.idle();
    }

    /** A finger drags the wheel up (to later items) until the wanted item sits in the middle, then lets go. */
    private static void dragTo(View view, int item) {
        WheelView wheel = (WheelView) view;
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; wheel.getCurrentItem() != item; i++) {
            assertTrue("the wheel reaches item " + item, i < 200);
            y -= 4;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.idle();
    }
}
