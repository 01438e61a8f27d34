package com.fentavio.market.buyer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.fentavio.market.buyer.activity.home.HomeActivity;
import com.fentavio.market.buyer.core.Config;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the replacement API server of stubs/server (started by mvn test), the main
 * looper while the app's requests run, and what a screen shows.
 */
public final class TestEnv {
    /** The buyer that stubs/server/data.json ships: complete profile, a bound prepaid card. */
    public static final String BUYER_PHONE = "13800000001";
    public static final String BUYER_PASSWORD = "abc12345";

    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 100000000L);

    static {
        waitForServer();
    }

    private TestEnv() {
    }

    /** mvn test starts the server as the tests start: give it the time to come up. */
    private static void waitForServer() {
        String[] host = host().split(":");
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try (java.net.Socket s = new java.net.Socket(host[0], Integer.parseInt(host[1]))) {
                return;
            } catch (java.io.IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("no API server at " + host(), e);
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException i) {
                    throw new RuntimeException(i);
                }
            }
        }
    }

    /** Runs the main looper, a little of its clock at a time, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity has started another one, and returns that intent. */
    public static Intent waitForStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        waitFor("an activity started from " + activity.getClass().getSimpleName(), () -> {
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The pager's page that takes a tap (the pages are built beforehand and reused). */
    public static View clickablePage(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page takes a tap");
    }

    /** The alert shown last (the app's alerts and selectors are PopupWindows). */
    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits until an alert shows; returns its content. */
    public static View waitForPopup(String what) {
        waitFor(what, () -> popup() != null && popup().isShowing());
        return popup().getContentView();
    }

    /** The view with the id in the alert shown now, or null. */
    public static View popupView(int id) {
        PopupWindow shown = popup();
        return shown == null || !shown.isShowing() ? null : shown.getContentView().findViewById(id);
    }

    /** The logged-in buyer's session, for a request of a test's own. */
    public static JSONObject session() throws Exception {
        return new JSONObject().put("authCode", Config.getAuthCode()).put("personId", Config.getPersonId());
    }

    /** The text of the latest toast, plain or with an icon (ToastWithIcon). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        return toast.getView() != null ? texts(toast.getView()) : String.valueOf(lastToast());
    }

    /** Waits for a toast with a line that starts with the text. */
    public static void waitForToast(String text) {
        try {
            waitFor("a toast " + text, () -> java.util.Arrays.stream(toast().split("\n")).anyMatch(line -> line.startsWith(text)));
        } catch (AssertionError e) {
            throw new AssertionError("expected a toast \"" + text + "\", last was \"" + toast() + "\"");
        }
    }

    /** Opens the Mine tab, taps the button and returns the intent it starts. */
    public static Intent mineButton(int id) {
        HomeActivity home = start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("homePageFragment", HomeActivity.FragmentMode.mine.toString()));
        waitFor("the Mine tab", () -> home.findViewById(id) != null && home.findViewById(id).isShown());
        home.findViewById(id).performClick();
        return waitForStarted(home);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text the view tree shows, one string. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            sb.append(text.length() == 0 && text.getHint() != null ? "[" + text.getHint() + "]" : text.getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Empties the app's Volley cache (NetHelp keeps the branch list for a day). */
    public static void clearRequestCache() throws Exception {
        java.lang.reflect.Field queue = com.fentavio.market.buyer.net.NetHelp.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            ((com.android.volley.RequestQueue) queue.get(null)).getCache().clear();
        }
    }

    /**
     * Runs the steps with the app's requests sent through the network given (one that throws
     * NoConnectionError is no network at all); the server's queue takes them again after.
     */
    public static void through(Network network, Runnable steps) throws Exception {
        java.lang.reflect.Field queue = com.fentavio.market.buyer.net.NetHelp.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        Object server = queue.get(null);
        RequestQueue other = new RequestQueue(new NoCache(), network);
        other.start();
        try {
            queue.set(null, other);
            steps.run();
        } finally {
            queue.set(null, server);
            other.stop();
        }
    }

    /** A phone number no other test has used. */
    public static String newPhone() {
        return "15" + String.format("%09d", PHONES.incrementAndGet() % 1000000000L);
    }

    /** The last SMS code the server sent to the phone. */
    public static String smsCode(String phone) throws Exception {
        List<String> lines = Files.readAllLines(new File("target/sms-outbox.txt").toPath(), StandardCharsets.UTF_8);
        for (int i = lines.size() - 1; i >= 0; i--) {
            String[] parts = lines.get(i).trim().split(" ");
            if (parts.length == 2 && parts[0].equals(phone)) {
                return parts[1];
            }
        }
        throw new AssertionError("no SMS code for " + phone);
    }

    /** Posts a request to the server directly, for a test's own set-up. */
    public static JSONObject api(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://" + host() + "/app-market-api/v1/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    public static String host() {
        return RuntimeEnvironment.getApplication().getString(R.string.uri_host);
    }

    /** Logs the buyer in on the server and keeps the session in Config, as a login does. */
    public static void loginAs(String phone, String password) throws Exception {
        JSONObject res = api("buyer/login", new JSONObject().put("phone", phone).put("password", password));
        if (!"200".equals(res.getString("respCode"))) {
            throw new AssertionError("login refused: " + res);
        }
        Config.init(RuntimeEnvironment.getApplication());
        Config.setAuthCode(res.getString("authCode"));
        Config.setPersonId(res.getString("personId"));
        Config.setPhone(phone);
        Config.setLoginPassWord(password);
    }

    /** Registers a new buyer on the server with its SMS code; returns the phone. */
    public static String registerBuyer(String password) throws Exception {
        String phone = newPhone();
        api("getvalidator", new JSONObject().put("phone", phone).put("type", "0"));
        JSONObject res = api("buyer/register", new JSONObject().put("phone", phone).put("password", password).put("code", smsCode(phone)));
        if (!"200".equals(res.getString("respCode"))) {
            throw new AssertionError("register refused: " + res);
        }
        return phone;
    }
}
