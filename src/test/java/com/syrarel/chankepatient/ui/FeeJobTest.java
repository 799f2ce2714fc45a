/*
 * Exercises the membership fee pages: choosing a level and an amount, the pay page, the records
 * and the rules. WXAPIFactory.paidForTests is a static flag that makes the WeChat payment succeed.
 * The first test sets it just before paying, and the After method clears it so later tests do not
 * inherit a paid state. The page normalises the typed amount: "300" shows as "300.0", and "12.345"
 * reaches the pay intent as "12.34". Levels are addressed by list position through level and
 * chooseLevel.
 */
package com.syrarel.chankepatient.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syrarel.chankepatient.AppHost;
import com.syrarel.chankepatient.PatientConst;
import com.syrarel.chankepatient.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21: membership fees (404 levels and amount, 40402 pay, 40401 records, 40403 rules). */
@RunWith(RobolectricTestRunner.class)
public class FeeJobTest {

    /**
     * This runs after every test, failing ones included, because the static flag would otherwise
     * leak into the next test.
     */
    @After
    public void unpaid() {
        WXAPIFactory.paidForTests = false;
    }

    @Test
    public void paidFeeGrantsTheLevelAndAppearsInTheRecords() {
        AppHost.loggedIn();
        SecondActivity fees = AppHost.openPage(404, "会员费", null);
        AppHost.waitForRequests();
        View root = fees.getWindow().getDecorView();
        chooseLevel(root, 1);
        AppHost.type(root, R.id.ed_money, "300");
        AppHost.click(root, R.id.btn_pay_fees);
        // After the pay click the field shows the typed "300" rewritten as the decimal "300.0".
        assertEquals("300.0", ((EditText) root.findViewById(R.id.ed_money)).getText().toString());

        SecondActivity pay = AppHost.start(AppHost.nextActivity());
        AppHost.waitForRequests();
        // The flag is set just before the pay click, so the WeChat call made by that click reports
        // success.
        WXAPIFactory.paidForTests = true;
        AppHost.click(pay.getWindow().getDecorView(), R.id.btn_fee_pay);
        AppHost.waitForRequests();
        // WeChat opens the app's pay entry screen with its answer, which goes to the pay page
        AppHost.start(AppHost.nextActivity());
        AppHost.waitForRequests();
        assertEquals(AppHost.string(R.string.fee_pay_success), AppHost.toast());
        // A successful payment finishes both the pay page and the fee page it came from.
        assertTrue(pay.isFinishing() && fees.isFinishing());

        // the gold level now counts its days, and the records hold the payment
        SecondActivity again = AppHost.openPage(404, "会员费", null);
        AppHost.waitForRequests();
        // Position 1 is the gold level paid for above; its days view is now visible and shows 365.
        View gold = level(again.getWindow().getDecorView(), 1);
        TextView days = (TextView) gold.findViewById(R.id.tv_membership_type_value);
        assertEquals(View.VISIBLE, days.getVisibility());
        assertEquals("365", days.getText().toString());
        AppHost.click(again.getWindow().getDecorView(), R.id.rl_membership_fees_record);
        View records = AppHost.start(AppHost.nextActivity()).getWindow().getDecorView();
        AppHost.waitForRequests();
        View row = ((ListView) records.findViewById(R.id.lv_membership_fee_history)).getChildAt(0);
        assertEquals("金卡会员", ((TextView) row.findViewById(R.id.tv_dues_level)).getText().toString());
        // The record shows the amount with two decimals, "300.00", while the field had shown
        // "300.0".
        assertEquals("300.00", ((TextView) row.findViewById(R.id.tv_dues_price)).getText().toString());
    }

    @Test
    public void amountChecksRulesPageUnpaidWeChatAndLostSession() {
        AppHost.loggedIn();
        SecondActivity fees = AppHost.openPage(404, "会员费", null);
        AppHost.waitForRequests();
        View root = fees.getWindow().getDecorView();
        // On a fresh page level 0 is checked by default and its days value is INVISIBLE, since no
        // paid level is held yet.
        assertTrue(((RadioButton) level(root, 0).findViewById(R.id.rb_membership_type)).isChecked());
        assertEquals(View.INVISIBLE, level(root, 0).findViewById(R.id.tv_membership_type_value).getVisibility());

        // blank, a lone dot or zero: E011 and nothing opens
        for (String amount : new String[]{"", ".", "0"}) {
            // Toasts are cleared on each pass so the assertion sees only this amount's message,
            // and no activity may be started for any of the three.
            ShadowToast.reset();
            AppHost.type(root, R.id.ed_money, amount);
            AppHost.click(root, R.id.btn_pay_fees);
            assertEquals(AppHost.string(R.string.E011), AppHost.toast());
            assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        }

        // the rules link opens 40403 on dues_explain_page from E22
        AppHost.click(root, R.id.tv_fee_rule);
        Intent rules = AppHost.nextActivity();
        assertEquals(40403, rules.getIntExtra("pageId", 0));
        String page = rules.getStringExtra("dues_explain_page");
        // The URL is passed as the message, so a failing suffix check prints it.
        assertTrue(page, page.endsWith("appweb/duesexplain"));
        WebView web = (WebView) AppHost.start(rules).findViewById(R.id.wv_membership_fees_rule);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // at most two decimals; without WeChat the pay page cannot pay
        chooseLevel(root, 1);
        // With three decimals the intent carries "12.34": the extra digit is cut, not rounded,
        // since rounding 12.345 would give 12.35.
        AppHost.type(root, R.id.ed_money, "12.345");
        AppHost.click(root, R.id.btn_pay_fees);
        Intent payIntent = AppHost.nextActivity();
        assertEquals("12.34", payIntent.getStringExtra("fees"));
        // Level position 1 goes out as dues_id "2".
        assertEquals("2", payIntent.getStringExtra("dues_id"));
        SecondActivity pay = AppHost.start(payIntent);
        AppHost.waitForRequests();
        View payRoot = pay.getWindow().getDecorView();
        // The pay page shows the level's price from the server, "300.00", not the typed 12.34.
        assertEquals(AppHost.string(R.string.fee_dues_price, "300.00"),
                ((TextView) payRoot.findViewById(R.id.tv_dues_price)).getText().toString());
        // paidForTests is still false here, so the pay click ends in fee_pay_failed.
        AppHost.click(payRoot, R.id.btn_fee_pay);
        assertEquals(AppHost.string(R.string.fee_pay_failed), AppHost.toast());
        AppHost.waitForRequests();

        // the records stay empty
        AppHost.click(root, R.id.rl_membership_fees_record);
        View records = AppHost.start(AppHost.nextActivity()).getWindow().getDecorView();
        AppHost.waitForRequests();
        assertEquals(View.VISIBLE, records.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.lv_membership_fee_history).getVisibility());

        // the session ended elsewhere: the records page sends the user to the login screen
        AppHost.post("usercenter/logout", "token", PatientConst.userInfo.getToken());
        AppHost.click(root, R.id.rl_membership_fees_record);
        AppHost.start(AppHost.nextActivity());
        AppHost.waitForRequests();
        assertEquals(LoginActivity.class.getName(), AppHost.nextActivity().getComponent().getClassName());
    }

    /**
     * getChildAt counts visible children, so position n is the n-th level only while the list
     * shows every row from the top.
     */
    private static View level(View root, int position) {
        return ((ListView) root.findViewById(R.id.lv_membership_type)).getChildAt(position);
    }

    /**
     * Clicks the row container, then checks that its radio is checked and the other one's is not.
     * The 1 - position rule holds only for positions 0 and 1.
     */
    private static void chooseLevel(View root, int position) {
        AppHost.click(level(root, position), R.id.rl_membership_type);
        assertTrue(((RadioButton) level(root, position).findViewById(R.id.rb_membership_type)).isChecked());
        assertTrue(!((RadioButton) level(root, 1 - position).findViewById(R.id.rb_membership_type)).isChecked());
    }
}
