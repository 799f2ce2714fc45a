/*
 * Boots the app inside Robolectric from a plain main method. main runs the nested Host test
 * through JUnit, prints each failure's trace and exits with 0 on success or 1 otherwise. Host
 * resolves the package's launch intent, then builds and sets up that activity. It then advances
 * the main looper and polls the application for the next started activity for up to twenty
 * seconds. The activity it receives is built in turn, drawn at a fixed 480×800 size and written as
 * a PNG under target/, named after its class.
 */
package com.syrarel.chankepatient.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android would, with Robolectric as the host: the launcher intent of the
 * manifest opens SplashActivity, which talks to the running backend replacement; the screen it opens
 * next is started too and saved as a PNG under target/.
 * Run: mvn -q test-compile exec:exec (with `bash stubs/start` running).
 */
public class Start {

    public static void main(String[] args) {
        // JUnit records failures in the Result instead of throwing, so the loop below is where any
        // error becomes visible.
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // A non-zero exit code lets a calling script see that the splash or the next screen did
        // not open.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode is needed so that drawing into a Bitmap produces real pixels for the
     * saved PNG.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {
        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // The intent comes from the package's MAIN/LAUNCHER activity; it is null when there is
            // none, and activityClass then fails on it.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // setup() drives create, start, resume and visible, so the splash runs its startup
            // work as it would on a device.
            Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
            System.out.println("started " + splash.getClass().getSimpleName());

            Intent next = null;
            // Waits at most 20000 ms of wall time. Each round advances the paused main looper by
            // 100 ms of virtual time so posted delays fire, then checks for a started intent. The
            // real sleep gives work on other threads, such as the backend call, time to post back.
            for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                // Returns the oldest intent recorded by startActivity and removes it, or null when
                // none is queued.
                next = shadowOf(app).getNextStartedActivity();
                if (next == null) {
                    Thread.sleep(100);
                }
            }
            if (next == null) {
                throw new AssertionError("the splash opened no screen");
            }
            Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
            // Runs the tasks the new screen posted during setup, so their effects are visible
            // before drawing.
            shadowOf(Looper.getMainLooper()).idle();
            File png = new File("target/" + screen.getClass().getSimpleName() + ".png");
            save(screen, png);
            System.out.println("opened " + screen.getClass().getSimpleName() + ", saved " + png.getAbsolutePath());
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
            // The intent must name an explicit component. The class is loaded by name and cast
            // unchecked, so a class that is not an Activity fails only when it is built.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        }

        private static void save(Activity activity, File png) throws Exception {
            View root = activity.getWindow().getDecorView();
            // The decor view has no real display to size against, so it is measured with EXACTLY
            // specs at a fixed size; measure and layout must both run before draw.
            int width = 480, height = 800;
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // For "target/X.png" the parent is target/, which is created when missing so that the
            // stream can open.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
