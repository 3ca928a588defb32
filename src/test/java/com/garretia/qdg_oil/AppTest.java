package com.garretia.qdg_oil;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.garretia.qdg_oil.activity.GuideActivity;
import com.garretia.qdg_oil.activity.LoginActivity;
import com.garretia.qdg_oil.activity.MainActivity;
import com.garretia.qdg_oil.activity.VehicleChooseActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.State;
import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in on 127.0.0.1 (qdg.host points QDG_URL at it,
 * before QDG_URL loads), its state back to the seed before each test, every permission granted,
 * and helpers that drive the screens as a user does and wait for the server's replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "Abc12345";

    protected static BackendServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    @Before
    public void setUpServer() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("qdg.host", server.baseUrl());
        } else {
            server.reset();
        }
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
        // the device's storage is there; FileProvider's static cache keeps an earlier test's folder
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDownActivities() {
        settle();
        for (ActivityController<?> c : controllers) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** Starts an activity as Android does: created, started, resumed and shown. */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        settle();
        return c.get();
    }

    /** The next activity the app started (skipping others), now started in its turn. */
    protected <T extends Activity> T next(Class<T> cls) {
        Intent intent = startedIntent(cls.getName());
        assertNotNull("not started: " + cls.getSimpleName(), intent);
        return start(cls, intent);
    }

    /** The next started intent for the given component class name, or null. */
    protected static Intent startedIntent(String className) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && className.equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** Hands the result a finished child set back to the activity that started it. */
    protected static void returnResult(Activity child, Activity parent, int requestCode) {
        assertEquals(true, child.isFinishing());
        Intent started = new Intent(parent, child.getClass());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** Runs the main looper until the app has no request under way and nothing due to run. */
    protected static void settle() {
        Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient() == null ? null
                : OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        do {
            main.idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while ((d != null && d.runningCallsCount() + d.queuedCallsCount() > 0 || !main.isIdle())
                && System.currentTimeMillis() < end);
        main.idle();
    }

    /** The latest shown dialog of the given class that shows the given text. */
    protected static <T extends Dialog> T shown(Class<T> cls, String text) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (cls.isInstance(d) && texts(d.getWindow().getDecorView()).contains(text)) {
                found = cls.cast(d);
            }
        }
        assertNotNull(text, found);
        return found;
    }

    /** Lets time pass on the main looper, e.g. for countdowns and delayed posts. */
    protected static void waitMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        settle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static void click(View v) {
        assertNotNull(v);
        v.performClick();
        settle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the confirm button of the latest SweetAlert dialog. */
    protected static void confirm() {
        click(dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
    }

    /** Every text shown under a view, one a line. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** From the launcher's guide through its entry button to the login screen. */
    protected LoginActivity openLogin() {
        GuideActivity guide = start(GuideActivity.class, new Intent(Intent.ACTION_MAIN));
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.vp_guide);
        pager.setCurrentItem(1);
        settle();
        click(guide.findViewById(R.id.iv_goto_main));
        return next(LoginActivity.class);
    }

    /** Logs in with the given account on the login screen and opens the vehicle choice. */
    protected VehicleChooseActivity login(LoginActivity login, String phone, String password) {
        Dialog shown = dialog();
        assertFalse("a dialog is in the way of the login form", shown != null && shown.isShowing());
        type(login, R.id.login_edit_account, phone);
        type(login, R.id.login_edit_pwd, password);
        click(login, R.id.login_btn_login);
        return next(VehicleChooseActivity.class);
    }

    /** From the start: guide, log in with the seeded account, choose its first vehicle, main screen. */
    protected MainActivity openMain() {
        VehicleChooseActivity choose = login(openLogin(), PHONE, PASSWORD);
        pick((ListView) choose.findViewById(R.id.lv_vehicle), 0);
        click(choose, R.id.tv_choose_vehicle);
        return next(MainActivity.class);
    }

    /** Publishes version 2, newer than the app's versionCode 1, and its APK. */
    protected void publishNewerVersion() {
        JSONObject v = new JSONObject();
        v.put("version_code", "2");
        v.put("update_time", "2026-12-01 10:00:00");
        v.put("update_log", "1.修复已知问题\n2.优化接单流程");
        v.put("download_url", server.baseUrl().replace("/app/park", "/apk/qdg_oil-2.apk"));
        server.state.versions.add(0, v);
        server.state.files.put("/apk/qdg_oil-2.apk", "qdg_oil 2".getBytes());
    }

    /** Destroys the activities that have finished, as Android does soon after finish(). */
    protected void destroyFinished() {
        for (ActivityController<?> c : controllers) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        settle();
    }

    /**
     * Serves the backend stand-in as the outside hosts the app names too: files.example, oss.example
     * and oss.files.example over HTTPS on 443, ads.example and media.example over HTTP on 80 (the
     * tests run as root). Test JVM settings only (surefire's argLine in pom.xml): jdk.net.hosts.file
     * maps those names to 127.0.0.1 (src/test/resources/outside-hosts), and javax.net.ssl.trustStore
     * makes the JVM trust their certificate: OkHttp's default client (its Conscrypt platform under
     * Robolectric) trusts it through that setting alone, and fails without it.
     * src/test/resources/outside-hosts.p12 (password qdgtest) holds the key with its certificate
     * (alias outside, served here) and the same certificate as a trusted entry (alias
     * outside-trusted); it was made with:
     * keytool -genkeypair -alias outside -keyalg RSA -keysize 2048 -startdate "2000/01/01 00:00:00"
     *   -validity 36500 -dname "CN=outside hosts of the qdg_oil tests" -ext "SAN=dns:files.example,
     *   dns:oss.example,dns:oss.files.example,dns:ads.example,dns:media.example" -storetype PKCS12
     *   -keystore outside-hosts.p12 -storepass qdgtest
     * keytool -exportcert -rfc -alias outside -keystore outside-hosts.p12 -storepass qdgtest -file outside.crt
     * keytool -importcert -noprompt -alias outside-trusted -file outside.crt -keystore outside-hosts.p12 -storepass qdgtest
     * Call it at the start of a test; the listeners stay for the JVM and share the server's state.
     */
    protected static void serveOutsideHosts() throws Exception {
        if (server.httpsPort() < 0) {
            char[] password = "qdgtest".toCharArray();
            java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
            keys.load(AppTest.class.getResourceAsStream("/outside-hosts.p12"), password);
            javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, password);
            // Robolectric puts Conscrypt first among the providers, and then the JDK's own TLS
            // engine fails to start; Conscrypt's serves (SunJSSE where Conscrypt is off)
            javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS",
                    java.security.Security.getProvider("Conscrypt") != null ? "Conscrypt" : "SunJSSE");
            tls.init(kmf.getKeyManagers(), null, null);
            server.listenHttps(443, tls);
            server.listenHttp(80);
        }
    }

    /** Taps a photo frame of this activity and answers its camera; see the other form. */
    protected static void photoFromCamera(Activity a, int frameId) throws Exception {
        photoFromCamera(a, a.findViewById(frameId));
    }

    /**
     * Taps a photo frame (in the activity or a dialog of it) and answers the camera it opens
     * (MediaStore.ACTION_IMAGE_CAPTURE with a FileProvider uri in EXTRA_OUTPUT) by writing a small
     * JPEG where the app asked, then waits for the upload's message (a toast).
     */
    protected static void photoFromCamera(Activity a, View frame) throws Exception {
        click(frame);
        org.robolectric.shadows.ShadowActivity.IntentForResult camera;
        do {
            camera = shadowOf(a).getNextStartedActivityForResult();
            assertNotNull("no camera started", camera);
        } while (!android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction()));
        android.net.Uri out = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), out.getPath());
        file.getParentFile().mkdirs();
        java.io.FileOutputStream fos = new java.io.FileOutputStream(file);
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, fos);
        fos.close();
        ShadowToast.reset();
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        for (long end = System.currentTimeMillis() + 10000; toast() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            settle();
        }
    }

    /** Taps the visible clickable text with this label under v (e.g. a key of the plate keyboard); false if none. */
    protected static boolean tapText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && v.isClickable() && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The view the list's adapter makes for row i, whether scrolled into view or not. */
    protected static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The row the list shows at a position, scrolled to first. */
    protected static View shownRow(ListView list, int position) {
        list.setSelection(position);
        settle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps row i of the list. */
    protected static void pick(ListView list, int i) {
        list.performItemClick(row(list, i), i, 0);
        settle();
    }

    /** The text of the TextView with this id under v (e.g. a row). */
    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Whether the view with this id in the activity is visible. */
    protected static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Whether the view with this id under v is visible. */
    protected static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The title the latest SweetAlert dialog shows. */
    protected static String alertTitle() {
        return ((TextView) dialog().findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
    }

    /** Taps a date field, picks the date (month 1-12) in the date dialog it opens and confirms it. */
    protected static void pickDate(Activity a, int id, int year, int month, int day) {
        click(a, id);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(year, month - 1, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** What a finished pull to refresh calls: the layout's listener (its spinner never settles under Robolectric). */
    protected static void refresh(SwipeRefreshLayout layout) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        settle();
    }

    /** Drags v down from its top by dy pixels and lets go, as a finger pulls to refresh. */
    protected static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        for (int y = 20; y <= 20 + dy; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 20 + dy, 0));
        settle();
    }

    /** Taps the main screen's bottom tab i (0 home, 1 vehicles, 2 我的). */
    protected static void mainTab(MainActivity main, int i) {
        click(((RadioGroup) main.findViewById(R.id.rg_main)).getChildAt(i));
    }

    /** Takes a photo for this frame (photoFromCamera) and checks the upload's reply. */
    protected static void uploadPhoto(Activity a, int frameId) throws Exception {
        photoFromCamera(a, frameId);
        assertEquals("上传成功", toast());
    }

    /** Runs the main looper until a toast shows (10 s at most) and returns its text. */
    protected static String waitForToast() {
        for (long end = System.currentTimeMillis() + 10000; toast() == null && System.currentTimeMillis() < end; ) {
            settle();
        }
        return toast();
    }

    /** From now on, the URL (query included) of each request the app sends through okhttputils. */
    protected static List<String> sentUrls() {
        final List<String> urls = new java.util.concurrent.CopyOnWriteArrayList<String>();
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(new okhttp3.Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
                        urls.add(chain.request().url().toString());
                        return chain.proceed(chain.request());
                    }
                }).build());
        return urls;
    }

    /** The server's bill (transport task) with this id. */
    protected static JSONObject bill(String id) {
        return State.find(server.state.bills, "id", id);
    }
}
