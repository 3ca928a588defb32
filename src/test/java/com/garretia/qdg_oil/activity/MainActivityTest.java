/*
 * Covers the main screen's startup checks and mine-tab actions against the test server:
 * announcements that must be accepted, cars needing completion, version checks with APK download
 * and install, the hotline dialog, the GPS prompt and push broadcasts. Tests shape server.state
 * (cars, versions, files, phones) before or between screens. They then read results from dialogs,
 * toasts, the shadow application's started intents and the Robolectric log. The helpers at the end
 * consume the started-activity queue and wait on the download with a bounded loop.
 */
package com.garretia.qdg_oil.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.garretia.qdg_oil.AppTest;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.apk.ApkDownloadDialog;
import com.garretia.qdg_oil.app.OilApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void everyAnnouncementMustBeTickedBeforeTheFirstCarToCompleteOpens() {
        // A blank plate colour leaves the second seeded car incomplete, so accepting the
        // announcements goes on to the car update screen.
        server.state.cars.get(1).put("licensePlateColor", "");
        openMain();
        AnnouncementHomeActivity notice = next(AnnouncementHomeActivity.class);
        assertEquals("重要公告", text(notice, R.id.tv_title));
        assertTrue(texts(notice.findViewById(R.id.lv_msg)).contains("关于冬季危化品运输安全的通知"));
        click(notice, R.id.btn_confirm);
        assertEquals("请仔细阅读并勾选每一条", toast());
        assertFalse(notice.isFinishing());

        ListView list = notice.findViewById(R.id.lv_msg);
        // Ticking row 0 is enough for the confirm to pass with the seeded announcements.
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        click(notice, R.id.btn_confirm);
        assertTrue(notice.isFinishing());
        CarInfoUpdateActivity car = next(CarInfoUpdateActivity.class);
        assertTrue(texts(car.getWindow().getDecorView()).contains("鲁B67890"));
    }

    @Test
    public void aSecondTapUnticksAnAnnouncementAndWithoutACarToCompleteTheScreenJustCloses() {
        openMain();
        AnnouncementHomeActivity notice = next(AnnouncementHomeActivity.class);
        ListView list = notice.findViewById(R.id.lv_msg);
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_msg)).isChecked());
        // A second tap on the same row clears its box, so the next confirm is refused again.
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        click(notice, R.id.btn_confirm);
        assertEquals("请仔细阅读并勾选每一条", toast());
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        click(notice, R.id.btn_confirm);
        assertTrue(notice.isFinishing());
        // With every car complete, confirming only closes the screen and no car update screen is
        // started.
        assertNull(startedIntent(CarInfoUpdateActivity.class.getName()));
    }

    @Test
    public void aNewerVersionDownloadsIntoTheCacheAndOpensTheInstaller() throws Exception {
        MainActivity main = openMain();
        // The newer version is published after the main screen opened, so the dialog here comes
        // from tapping the version row.
        publishNewerVersion();
        mainTab(main, 2);
        click(main, R.id.lay_version_update);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("1.修复已知问题"));
        confirm();
        ApkDownloadDialog progress = shown(ApkDownloadDialog.class, "正在下载新版本");
        waitForDownload(progress);

        assertEquals("100 %", progress.downloadProgressTextView.getText().toString());
        // The file lands in the app's cache directory as qdg_oil.apk and must match the server's
        // version-2 file byte for byte.
        File apk = new File(main.getCacheDir(), "qdg_oil.apk");
        assertArrayEquals(server.state.files.get("/apk/qdg_oil-2.apk"), Files.readAllBytes(apk.toPath()));
        Intent install = startedIntentWith(Intent.ACTION_VIEW);
        // The installer gets a FileProvider content URI with a read grant, since it runs in
        // another app and cannot read the private cache file directly.
        assertEquals("content://com.garretia.qdg_oil.fileprovider/cache/qdg_oil.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void theVersionCheckSaysWhenUpToDateAndAFailedDownloadSaysSo() {
        MainActivity main = openMain();
        mainTab(main, 2);
        click(main, R.id.lay_version_update);
        assertEquals("当前是最新版本！", toast());

        // the server's one version turns newer than the app, and its file is gone
        server.state.versions.get(0).put("version_code", "3");
        server.state.files.remove("/apk/qdg_oil-1.apk");
        click(main, R.id.lay_version_update);
        confirm();
        waitForDownload(shown(ApkDownloadDialog.class, "正在下载新版本"));
        // The failure is shown in a platform AlertDialog, and no installer is started.
        assertEquals("应用程序安装文件下载失败！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(startedIntentWith(Intent.ACTION_VIEW));
    }

    @Test
    public void theHotlineDialogCallsTheChosenNumber() {
        MainActivity main = openMain();
        mainTab(main, 2);
        click(main, R.id.tv_phone);
        Dialog hotline = dialog();
        assertTrue(texts(hotline.getWindow().getDecorView()).contains("咨询热线"));
        RadioGroup numbers = hotline.findViewById(R.id.rg_djk);
        assertEquals(2, numbers.getChildCount());
        assertEquals("0532-86000099", ((RadioButton) numbers.getChildAt(1)).getText().toString());
        click(numbers.getChildAt(1));
        // The positive button dials the checked number through ACTION_CALL with a tel: URI.
        click(((AlertDialog) hotline).getButton(Dialog.BUTTON_POSITIVE));
        Intent call = startedIntentWith(Intent.ACTION_CALL);
        assertEquals("tel:0532-86000099", call.getData().toString());
    }

    @Test
    public void theHotlineNumbersAreFetchedOnTapWhenNoneHadLoaded() {
        // The phones are copied and cleared so the main screen's own load finds none, then
        // restored before the tap so the tap has to fetch them.
        List<JSONObject> phones = new ArrayList<JSONObject>(server.state.phones);
        server.state.phones.clear();
        MainActivity main = openMain();
        mainTab(main, 2);
        server.state.phones.addAll(phones);
        click(main, R.id.tv_phone);
        RadioGroup numbers = dialog().findViewById(R.id.rg_djk);
        assertEquals(2, numbers.getChildCount());
        // After that fetch the first number is pre-selected.
        assertTrue(((RadioButton) numbers.getChildAt(0)).isChecked());
    }

    @Test
    public void withLocationOffTheMainScreenOffersTheLocationSettings() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Turning off the GPS provider makes the main screen show the prompt; its confirm button
        // opens the location settings.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        openMain();
        SweetAlertDialog gps = shown(SweetAlertDialog.class, "请打开GPS定位");
        assertTrue(texts(gps.getWindow().getDecorView()).contains("暂不开启"));
        click(gps.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        assertNotNull(startedIntentWith(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Test
    public void aPushMessageRingsVibratesAndShowsItsTextWhileOtherPushesAreOnlyLogged() {
        openMain();
        Context app = RuntimeEnvironment.getApplication();
        // An opened notification is only logged and does not vibrate.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
        settle();
        assertTrue(logged("用户点击打开了通知"));
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_TITLE, "调度通知")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "请于今日16点前到库装油"));
        settle();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The pattern waits 100 ms, vibrates 1500 ms, pauses 500 ms and vibrates 1500 ms.
        assertArrayEquals(new long[]{100, 1500, 500, 1500}, shadowOf(vibrator).getPattern());
        assertTrue(shadowOf(OilApplication.soundPool).wasResourcePlayed(R.raw.shake));
        String shown = texts(dialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("调度通知"));
        assertTrue(shown, shown.contains("请于今日16点前到库装油"));

        // A message without a title is shown under the app's name.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "无标题消息"));
        settle();
        shown = texts(dialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains(app.getString(R.string.app_name)));
        assertTrue(shown, shown.contains("无标题消息"));
    }

    /**
     * Scans every captured log line for the given text as a substring.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Lets the download run on its own thread until its progress dialog closes. */
    private static void waitForDownload(ApkDownloadDialog progress) {
        // Polls at most 500 times at 20 ms, about ten seconds, then fails if the dialog is still
        // up.
        for (int i = 0; i < 500 && progress.isShowing(); i++) {
            waitMs(20);
        }
        assertFalse(progress.isShowing());
    }

    /** The next started intent with the given action, or null. */
    private static Intent startedIntentWith(String action) {
        // Each getNextStartedActivity call removes that intent from the queue, so intents passed
        // over are gone for later calls and a repeat search finds the next match, not this one.
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }
}
