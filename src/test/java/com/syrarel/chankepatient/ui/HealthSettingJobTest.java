/*
 * Opens the health info and settings rows of the user centre tab and compares what they show with
 * answers fetched straight from the server. Each test first reads the expected values through
 * data, then opens the page with openRow and waits for the views to match. The settings test also
 * follows the service phone dialog to a call intent and checks the version row against both the
 * apk and the server. It ends by fetching the about page URL over HTTP.
 */
package com.syrarel.chankepatient.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrarel.chankepatient.AppHost;
import com.syrarel.chankepatient.PatientConst;
import com.syrarel.chankepatient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import static com.syrarel.chankepatient.AppHost.click;
import static com.syrarel.chankepatient.AppHost.nextActivity;
import static com.syrarel.chankepatient.AppHost.page;
import static com.syrarel.chankepatient.AppHost.string;
import static com.syrarel.chankepatient.AppHost.text;
import static com.syrarel.chankepatient.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19 health info (402) and J22 settings (405, about us 40501), opened from the user centre. */
@RunWith(RobolectricTestRunner.class)
public class HealthSettingJobTest {

    /**
     * Posts through AppHost and returns the "data" member of the JSON reply. keysAndValues
     * alternates names and values, as in the "token" and token pairs passed in.
     */
    private static JsonObject data(String path, String... keysAndValues) {
        return JsonParser.parseString(AppHost.post(path, keysAndValues)).getAsJsonObject().getAsJsonObject("data");
    }

    /**
     * Selects the fourth tab, clicks the row in its current page, then starts and returns the
     * activity that click requested.
     */
    private static SecondActivity openRow(MainActivity main, int row) {
        click(main.getWindow().getDecorView(), R.id.rl_tab3);
        click(page(main).getView(), row);
        return AppHost.start(nextActivity());
    }

    @Test
    public void healthInfoShowsBothTextsOfE17() {
        MainActivity main = AppHost.loggedIn();
        JsonObject e17 = data("usercenter/checkHealthInfo", "token", PatientConst.userInfo.getToken());
        SecondActivity health = openRow(main, R.id.rl_health_care_info);
        View v = page(health).getView();
        String base = e17.get("health_info_base").getAsString();
        // The base text must be non-empty, or the wait below could pass on an empty view before
        // loading.
        assertFalse(base.isEmpty());
        // Once the base text matches, the E17 reply has been shown, so the detail text can be
        // compared at once.
        waitFor("E17", () -> base.equals(text(v, R.id.tv_health_info_base)));
        assertEquals(e17.get("health_info_detail").getAsString(), text(v, R.id.tv_health_info_detail));
    }

    @Test
    public void settingsCallTheServicePhoneShowAboutUsAndTheVersion() throws Exception {
        MainActivity main = AppHost.loggedIn();
        // This reply supplies the service_tel, version and about_page that the checks below use.
        JsonObject loading = data("commonresource/loadingPage", "deviceType", "3");
        String tel = loading.get("service_tel").getAsString();
        SecondActivity settings = openRow(main, R.id.rl_setting);
        View v = page(settings).getView();
        assertEquals(tel, text(v, R.id.tv_phone_service_value));

        // the service phone: the I003 dialog, then a call to that number
        click(v, R.id.rl_phone_service);
        View dialog = AppHost.openDialog().getWindow().getDecorView();
        assertEquals(string(R.string.label_phone_service), text(dialog, R.id.tv_title));
        // The dialog message is the I003 string followed directly by the number.
        assertEquals(string(R.string.I003) + tel, text(dialog, R.id.tv_message));
        AppHost.confirmDialog();
        Intent call = nextActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + tel, call.getDataString());

        // the version row: the server's version is not newer than the apk, so no flag and no update
        assertEquals(AppHost.app().getPackageManager().getPackageInfo(AppHost.app().getPackageName(), 0).versionName,
                text(v, R.id.tv_version_updating_value));
        // Together with the assert above, the server version must equal the apk's versionName, and
        // that is why no new flag shows.
        assertEquals(loading.get("version").getAsString(), text(v, R.id.tv_version_updating_value));
        assertTrue(v.findViewById(R.id.tv_hasnew).getVisibility() != View.VISIBLE);
        // With no update available, the row has no click listener at all.
        assertFalse(v.findViewById(R.id.rl_version_updating).hasOnClickListeners());

        // about us: the about_page of the loading page in a WebView, a page the backend serves
        click(v, R.id.rl_about_us);
        SecondActivity about = AppHost.start(nextActivity());
        assertTrue(page(about) instanceof AboutUsFragment);
        String url = loading.get("about_page").getAsString();
        WebView web = (WebView) page(about).getView().findViewById(R.id.wv_about_us);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // A real connection is opened to the about page, so this step needs the backend to be
        // reachable and expects HTTP 200.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
    }
}
