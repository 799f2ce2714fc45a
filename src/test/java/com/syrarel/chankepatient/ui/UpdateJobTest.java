/*
 * Robolectric tests that make the installed app look older than the backend's version, then follow
 * the update from two entry points: the splash screen's forced-update dialog and the settings
 * page's version row. The @Before hook lowers the installed versionName before each test. Each
 * path ends in two helpers. progressDialog picks up the download dialog.
 * assertInstallerGetsTheServedApk compares the installer intent's file with the bytes served at
 * the stored "path" URL. The splash test also checks that cancelling the dialog finishes the
 * splash and starts nothing.
 */
package com.syrarel.chankepatient.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.syrarel.chankelibrary.config.ApplicationPreferences;
import com.syrarel.chankepatient.AppHost;
import com.syrarel.chankepatient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static com.syrarel.chankepatient.AppHost.app;
import static com.syrarel.chankepatient.AppHost.click;
import static com.syrarel.chankepatient.AppHost.nextActivity;
import static com.syrarel.chankepatient.AppHost.openDialog;
import static com.syrarel.chankepatient.AppHost.page;
import static com.syrarel.chankepatient.AppHost.string;
import static com.syrarel.chankepatient.AppHost.text;
import static com.syrarel.chankepatient.AppHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1 forced update and J22 version row, with an older app (0.9) installed than the backend's
 * version (1.0, force_update_flg "1"): the apk at the loading page's path is downloaded and
 * handed to the package installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    /**
     * Runs before each test, so every test sees the older version. It is set on Robolectric's
     * package info for the app's own package, and the settings test later expects this same "0.9"
     * on screen.
     */
    @Before
    public void installOlderApp() {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "0.9";
    }

    /** Waits for the download's progress dialog to close, then checks the installer got the served apk. */
    private static void assertInstallerGetsTheServedApk(ProgressDialog progress) throws Exception {
        // The install intent is taken first, and only after it must the progress dialog be closed.
        Intent install = nextActivity();
        assertFalse(progress.isShowing());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The Android package MIME type, which routes the file to the package installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data URI path is read as a local file, which must carry the apk's name.
        File apk = new File(install.getData().getPath());
        assertEquals("ExamplePatient.apk", apk.getName());
        // The "path" preference holds the download URL and must end in the same file name as the
        // saved file.
        String path = ApplicationPreferences.getString("path");
        assertTrue(path.endsWith("/ExamplePatient.apk"));
        // The apk is fetched again from the same URL and compared byte for byte with the file
        // given to the installer, so a truncated or different download fails here.
        // try-with-resources closes the stream.
        try (InputStream served = new URL(path).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
    }

    /** The download's progress dialog (the small apk may be done, and the dialog closed, already). */
    private static ProgressDialog progressDialog() {
        // Takes the latest dialog shown, open or not. The assertion message prints it when it is
        // some other dialog type.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(d), d instanceof ProgressDialog);
        return (ProgressDialog) d;
    }

    @Test
    public void splashForcesTheUpdateOrFinishesOnCancel() throws Exception {
        // confirm: the dialog (title, update_info, version), then a download that cannot be cancelled
        SplashActivity splash = AppHost.start(SplashActivity.class, null);
        // The dialog is polled for rather than expected at once, because it only appears after the
        // splash has the backend's version.
        waitFor("the forced update dialog", () -> openDialog() != null);
        View dialog = openDialog().getWindow().getDecorView();
        assertEquals(string(R.string.update_title), text(dialog, R.id.tv_title));
        assertEquals("修复已知问题，提升稳定性。", text(dialog, R.id.tv_message));
        // tv_message2 carries the backend's version, 1.0, not the installed 0.9.
        assertEquals("1.0", text(dialog, R.id.tv_message2));
        // tv_right is the confirming side of the dialog.
        click(dialog, R.id.tv_right);
        ProgressDialog progress = progressDialog();
        // The forced download hides the progress dialog's negative button, unlike the settings
        // download below.
        assertEquals(View.GONE, progress.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertInstallerGetsTheServedApk(progress);
        // The splash stays open while the install is handed over.
        assertFalse(splash.isFinishing());

        // cancel: the splash closes and opens nothing (no login, no main screen)
        splash = AppHost.start(SplashActivity.class, null);
        waitFor("the forced update dialog", () -> openDialog() != null);
        // tv_left is the dialog's cancelling side.
        click(openDialog().getWindow().getDecorView(), R.id.tv_left);
        assertTrue(splash.isFinishing());
        // Runs pending main-looper work, so any activity the closing splash would start has been
        // started before the check.
        AppHost.idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void settingsFlagTheNewVersionAndDownloadItOnTap() throws Exception {
        MainActivity main = AppHost.loggedIn();
        click(main.getWindow().getDecorView(), R.id.rl_tab3);
        click(page(main).getView(), R.id.rl_setting);
        // Starts the settings page from the intent the row click produced.
        View v = page(AppHost.start(nextActivity())).getView();
        // The row shows the installed version set by the @Before hook, while tv_hasnew flags the
        // newer backend version.
        assertEquals("0.9", text(v, R.id.tv_version_updating_value));
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_hasnew).getVisibility());

        click(v, R.id.rl_version_updating);
        ProgressDialog progress = progressDialog();
        // From settings the download can be cancelled, so the negative button shows.
        assertEquals(View.VISIBLE, progress.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertInstallerGetsTheServedApk(progress);
    }
}
