package com.syrarel.chankepatient;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.syrarel.chankepatient.service.PatientChatService;
import com.syrarel.chankepatient.ui.LoginActivity;
import com.syrarel.chankepatient.ui.MainActivity;
import com.syrarel.chankepatient.ui.SecondActivity;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests need of the host: Robolectric plays Android (starting screens, binding the chat
 * service, moving the main looper), the running stand-ins (`bash stubs/start`) play the backend and
 * the chat server. A patient is made through the backend's own register flow, reading its SMS log.
 */
public final class AppHost {
    public static final String SMS_LOG = "stubs/xmpp/run/server.log";
    public static final String API = "http://127.0.0.1:8090/api/patient/";
    private static final Random RANDOM = new Random();

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, with Robolectric's clock, until the condition holds (15 s at most). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle();
            sleep(20);
        }
        idle();
    }

    /** Waits until the app's Volley queue has answered and handled every request it was given. */
    public static void waitForRequests() {
        try {
            java.lang.reflect.Field f = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
            f.setAccessible(true);
            final java.util.Set<?> current = (java.util.Set<?>) f.get(
                    com.syrarel.chankelibrary.cache.ImageCacheManager.getInstance().getRequestQueue());
            waitFor("the backend's answers", () -> {
                synchronized (current) {
                    return current.isEmpty();
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the steps with the backend out of reach, as with the network down: every HTTP
     * connection goes to a proxy port where nothing listens. Waits for the app's requests to fail.
     */
    public static void offline(Runnable steps) {
        java.net.ProxySelector before = java.net.ProxySelector.getDefault();
        java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
            @Override
            public List<java.net.Proxy> select(java.net.URI uri) {
                return List.of(uri.getScheme().startsWith("http") ? new java.net.Proxy(java.net.Proxy.Type.HTTP,
                        new java.net.InetSocketAddress("127.0.0.1", 1)) : java.net.Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress address, java.io.IOException e) {
            }
        });
        try {
            steps.run();
            waitForRequests();
        } finally {
            java.net.ProxySelector.setDefault(before);
        }
    }

    /** A finger held on the middle of a view past the long-press time, then lifted. */
    public static void longPress(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        touch(view, t, android.view.MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 500));
        touch(view, t, android.view.MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
        idle();
    }

    /** Waits for the next screen an activity starts. */
    public static Intent nextActivity() {
        final Intent[] next = new Intent[1];
        waitFor("a started activity", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the screen an intent names, as Android would; MainActivity gets its chat service bound. */
    public static <T extends Activity> T start(Intent intent) {
        return AppHost.<T>launch(intent).get();
    }

    /** Starts the screen as start does; its controller pauses and resumes it as the user leaves and returns. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> org.robolectric.android.controller.ActivityController<T> launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            if (type == MainActivity.class) {
                bindChatService();
            }
            org.robolectric.android.controller.ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
            idle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T start(Class<T> type, Bundle extras) {
        Intent intent = new Intent(app(), type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return start(intent);
    }

    /** Opens a page of SecondActivity as PatientBaseActivity.gotoSecondActivity does. */
    public static SecondActivity openPage(int pageId, String title, Bundle extras) {
        Bundle bundle = extras == null ? new Bundle() : extras;
        bundle.putInt("pageId", pageId);
        bundle.putString("title", title);
        return start(SecondActivity.class, bundle);
    }

    /** The fragment shown in an activity's content container. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(Activity activity) {
        return (T) activity.getFragmentManager().findFragmentById(R.id.content);
    }

    /** The chat service of the manifest, bound for real (Robolectric binds nothing by itself). */
    public static void bindChatService() {
        Intent intent = new Intent(app(), PatientChatService.class);
        Bundle extras = new Bundle();
        extras.putString("user", PatientConst.userInfo.getJid());
        extras.putString("password", PatientConst.userInfo.getOpPassword());
        intent.putExtras(extras);
        PatientChatService service = Robolectric.buildService(PatientChatService.class, intent).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), PatientChatService.class), service.onBind(intent));
    }

    /** A finger put down on a view at (x, y), moved by (dx, dy) in ten steps and lifted. */
    public static void drag(View view, float x, float y, float dx, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        touch(view, t, android.view.MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(view, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
        }
        touch(view, t + 176, android.view.MotionEvent.ACTION_UP, x + dx, y + dy);
        idle();
    }

    private static void touch(View view, long down, int action, float x, float y) {
        android.view.MotionEvent e = android.view.MotionEvent.obtain(down, down, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Pulls a pull-to-refresh list as a user does: scrolled to its end, up (load more), or to its
     * start, down (refresh).
     */
    public static void pull(com.handmark.pulltorefresh.library.PullToRefreshBase<?> pullToRefresh, boolean up) {
        if (pullToRefresh.getRefreshableView() instanceof android.widget.ListView) {
            android.widget.ListView list = (android.widget.ListView) pullToRefresh.getRefreshableView();
            for (int i = 0; i < list.getCount(); i++) {
                list.scrollListBy(up ? list.getHeight() : -list.getHeight());
                idle();
            }
        }
        float h = pullToRefresh.getHeight();
        drag(pullToRefresh, pullToRefresh.getWidth() / 2f, up ? h * 0.9f : h * 0.1f, 0, up ? -h : h);
    }

    /** How many items (header and footer views aside) a list holds. */
    public static int items(android.widget.ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row a list shows now whose TextView (by id) reads text. */
    public static View row(android.widget.ListView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(textId);
            if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " among " + rowTexts(list, textId));
    }

    /** The texts of one TextView (by id) in the rows a list shows now. */
    public static List<String> rowTexts(android.widget.ListView list, int textId) {
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(textId);
            if (v instanceof android.widget.TextView) {
                texts.add(((android.widget.TextView) v).getText().toString());
            }
        }
        return texts;
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    public static void click(View root, int id) {
        View view = root.findViewById(id);
        if (!view.performClick()) {
            throw new AssertionError("nothing handled the click on " + view);
        }
        idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast and returns its text. */
    public static String waitForToast() {
        waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The showing dialog of the library's base screens (the one with an OK button), or null. */
    public static Dialog openDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_right) != null) {
                return d;
            }
        }
        return null;
    }

    /** Waits for a dialog and presses its OK button. */
    public static void confirmDialog() {
        waitFor("a dialog", () -> openDialog() != null);
        click(openDialog().getWindow().getDecorView(), R.id.tv_right);
    }

    public static String string(int id, Object... args) {
        return app().getString(id, args);
    }

    // ---- the backend, as a person outside the app uses it (the SMS log) ----

    public static String newPhone() {
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /** The newest SMS to a phone, as the backend replacement writes it to its log. */
    public static String sms(String phone) {
        try {
            List<String> lines = Files.readAllLines(Paths.get(SMS_LOG), StandardCharsets.UTF_8);
            for (int i = lines.size() - 1; i >= 0; i--) {
                if (lines.get(i).contains("SMS to " + phone + ": ")) {
                    return lines.get(i).substring(lines.get(i).indexOf(": ") + 2);
                }
            }
            return null;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    public static String firstNumber(String text) {
        Matcher m = Pattern.compile("\\d{4,}").matcher(text);
        if (!m.find()) {
            throw new AssertionError("no number in " + text);
        }
        return m.group();
    }

    /** A form POST to the backend replacement; returns the response body. */
    public static String post(String path, String... keysAndValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A new patient account, registered by its SMS code; its initial password comes by SMS. */
    public static Patient newPatient() {
        Patient p = new Patient();
        p.phone = newPhone();
        p.idCard = "110101199001" + p.phone.substring(5, 11);
        post("usercenter/sendSecurityCode", "phone", p.phone, "templateId", "1", "codeType", "3");
        String code = firstNumber(sms(p.phone));
        String reply = post("usercenter/register", "name", "张三", "identityCardNo", p.idCard, "sex", "1",
                "doctorId", "", "departmentId", "", "hostpitalId", "", "phone", p.phone, "securityCode", code);
        if (!reply.contains("\"status\":\"0\"")) {
            throw new AssertionError(reply);
        }
        p.password = firstNumber(sms(p.phone));
        return p;
    }

    /** Logs a patient in through the login screen; returns the main screen it opens. */
    public static MainActivity login(Patient p) {
        LoginActivity login = start(LoginActivity.class, null);
        View root = login.getWindow().getDecorView();
        type(root, R.id.ed_login_id, p.phone);
        type(root, R.id.ed_password, p.password);
        click(root, R.id.btn_login);
        final Intent[] started = new Intent[1];
        waitFor("the main screen or the ID card notice", () -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null
                || openDialog() != null);
        Intent next = started[0];
        if (next == null) {
            click(openDialog().getWindow().getDecorView(), R.id.tv_right);
            next = nextActivity();
        }
        if (!MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("login opened " + next);
        }
        return start(next);
    }

    /** A fresh access token of a patient, from the backend's login (for setup, not a user's path). */
    public static String token(Patient p) {
        String reply = post("usercenter/login", "loginId", p.phone, "password", p.password, "deviceType", "3");
        Matcher m = Pattern.compile("\"access_token\":\"([^\"]+)\"").matcher(reply);
        if (!m.find()) {
            throw new AssertionError(reply);
        }
        return m.group(1);
    }

    /**
     * Pays the dues of the level checked first, through the app's fee pages, with the WeChat
     * stand-in answering paid for this payment only (only tests may switch it).
     */
    public static void payDues(String amount) {
        View root = openPage(404, "会员费", null).getWindow().getDecorView();
        waitForRequests();
        type(root, R.id.ed_money, amount);
        click(root, R.id.btn_pay_fees);
        SecondActivity pay = start(nextActivity());
        waitForRequests();
        WXAPIFactory.paidForTests = true;
        try {
            click(pay.getWindow().getDecorView(), R.id.btn_fee_pay);
            waitForRequests();
        } finally {
            WXAPIFactory.paidForTests = false;
        }
        // WeChat opens the app's pay entry screen with its answer, which goes to the pay page
        start(nextActivity());
        waitForRequests();
    }

    /** A new patient, logged in. */
    public static MainActivity loggedIn() {
        return login(newPatient());
    }

    /** Hands the result a finished screen set back to whoever started it for a result (screen or fragment). */
    public static void returnResult(Activity caller, Intent request, Activity finished) {
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Types the credentials into a fresh login screen and returns the screen it opens (MainActivity when accepted). */
    public static Intent loginOpens(String loginId, String password) {
        View root = start(LoginActivity.class, null).getWindow().getDecorView();
        type(root, R.id.ed_login_id, loginId);
        type(root, R.id.ed_password, password);
        click(root, R.id.btn_login);
        final Intent[] next = new Intent[1];
        waitFor("a screen after login", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null || openDialog() != null);
        if (next[0] == null) {
            click(openDialog().getWindow().getDecorView(), R.id.tv_right);
            next[0] = nextActivity();
        }
        return next[0];
    }

    public static final class Patient {
        public String phone;
        public String idCard;
        public String password;
    }
}
