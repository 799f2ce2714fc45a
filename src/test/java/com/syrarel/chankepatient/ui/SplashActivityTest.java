package com.syrarel.chankepatient.ui;

import android.app.Activity;
import android.content.Intent;

import com.syrarel.chankelibrary.config.ApplicationPreferences;
import com.syrarel.chankepatient.AppHost;
import com.syrarel.chankepatient.AppHost.Patient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.syrarel.chankepatient.PatientConst.userInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J1: the launcher saves the loading page, skips the forced update when none is due, checks the token. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Runs the splash to its end; returns the screen it opens. The splash must finish. */
    private static String splashOpens() {
        SplashActivity splash = AppHost.start(SplashActivity.class, null);
        Intent next = AppHost.nextActivity();
        AppHost.idle();
        assertTrue(splash.isFinishing());
        assertNull("forced update dialog", splash.getFragmentManager().findFragmentByTag("update"));
        return next.getComponent().getClassName();
    }

    @Test
    public void validStoredTokenOpensMainWithTheLoadingPageSaved() {
        Patient p = AppHost.newPatient();
        userInfo.setToken(AppHost.token(p));
        assertEquals(MainActivity.class.getName(), splashOpens());
        // the loading page is kept for the legal page, settings and the login screen
        assertTrue(ApplicationPreferences.getString("legal_notice_page").endsWith("appweb/legalnotice"));
        assertEquals("1.0", ApplicationPreferences.getString("version"));
        // checkToken's login data is saved, the stored token kept
        assertEquals(p.phone, userInfo.getPhone());
        assertTrue(userInfo.getJid().startsWith("p"));
    }

    @Test
    public void noTokenOrATokenLoggedOutServerSideOpensLogin() {
        assertEquals(LoginActivity.class.getName(), splashOpens());

        String token = AppHost.token(AppHost.newPatient());
        AppHost.post("usercenter/logout", "token", token);
        userInfo.setToken(token);
        assertEquals(LoginActivity.class.getName(), splashOpens());
    }
}
