/*
 * Drives the driver-record screen through the UI, starting each test from the main screen's third
 * tab. It checks both what the screen shows and what ends up in the shared server.state (persons,
 * relations, files). The helpers chain: openMine returns the main screen, and openDriverRecord and
 * openEscorts tap its entries and return the activity that opens. openEscortEdit needs the list
 * from openEscorts. download clears captured toasts before tapping, so waitForToast returns only
 * this download's message. me reads the person with id 1 afresh on each call, which is the record
 * the driver screen loads and saves.
 */
package com.garretia.qdg_oil.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.garretia.qdg_oil.AppTest;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.viewbigimage.ViewBigImageActivity;
import com.garretia.qdg_oil.app.OilApplication;
import com.garretia.qdg_oil.db.Driver;
import com.garretia.qdg_oil.db.DriverDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static backend.State.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * My own driver record (J27), the training-list template download (J28) and document photos full
 * screen from the edit screens (J29).
 */
public class DriverRecordTest extends AppTest {
    /**
     * Key under which server.state.files holds the template bytes; the download test compares each
     * saved file with this entry and builds its bad-scheme link from it.
     */
    private static final String TEMPLATE = "/wlds-common/download/shword/安全培训人员名单模板.docx";

    /** From the start to the main screen on its "我的" tab. */
    private MainActivity openMine() {
        MainActivity main = openMain();
        mainTab(main, 2);
        return main;
    }

    private DriverEditActivity openDriverRecord(MainActivity main) {
        click(main, R.id.tv_driver_manage);
        return next(DriverEditActivity.class);
    }

    private DriverYaListActivity openEscorts(MainActivity main) {
        click(main, R.id.tv_escort_manage);
        return next(DriverYaListActivity.class);
    }

    /** The first escort's (钱七's) update screen. */
    private DriverYaEditActivity openEscortEdit(DriverYaListActivity list) {
        // Taps the edit control inside row 0, not the row itself; picking the row opens the
        // details screen instead, as EscortManageTest shows.
        click(row(list.mListView, 0).findViewById(R.id.et_edit));
        return next(DriverYaEditActivity.class);
    }

    /** Taps the screen's template download and waits for the message it ends with. */
    private static String download(Activity a) {
        // Without this reset, a toast left from an earlier step could satisfy waitForToast before
        // the download finishes.
        ShadowToast.reset();
        click(a, R.id.tv_download);
        return waitForToast();
    }

    private static JSONObject me() {
        return find(server.state.persons, "id", "1");
    }

    @Test
    public void myDriverRecordIsLoadedAndSaved() throws Exception {
        // A local copy with driver_id 1 is stored first, so the test can check that a successful
        // save also rewrites the local database row.
        DriverDao dao = OilApplication.getInstance().getDaoSession().getDriverDao();
        Driver local = new Driver();
        local.driver_id = 1;
        local.car_id = "1";
        local.driver = "张三";
        dao.insert(local);
        DriverEditActivity edit = openDriverRecord(openMine());
        // The ten values come from person 1 and its relation on the server, not from the local row
        // inserted above.
        assertEquals(Arrays.asList("已通过", "否", "张三", "13800000001", "370202199001011237", "2036-01-01",
                        "370202199001011237", "2034-06-30", "2035-03-31", "AQ2026001"),
                Arrays.asList(text(edit, R.id.et_review_status), text(edit, R.id.et_is_black), text(edit, R.id.et_driver_name),
                        text(edit, R.id.et_driver_phone), text(edit, R.id.et_idcard), text(edit, R.id.tv_idcard_validity),
                        text(edit, R.id.et_driver_license), text(edit, R.id.tv_license_validity),
                        text(edit, R.id.tv_drive_validity), text(edit, R.id.et_training_certificate)));

        // Ten digits fail the phone format check, so no save request is made; rightTextView is a
        // second save entry beside btn_save.
        type(edit, R.id.et_driver_phone, "1380000000");
        click(edit.rightTextView);
        assertEquals("手机号格式不正确", toast());

        type(edit, R.id.et_driver_phone, "13800000001");
        type(edit, R.id.et_driver_name, "张三丰");
        type(edit, R.id.et_driver_password, "Xyz12345");
        ((RadioButton) ((RadioGroup) edit.findViewById(R.id.rg_is_default)).getChildAt(0)).setChecked(true);
        // Replaces the seeded driving-licence photo; the check below expects a URL that no longer
        // ends in the seeded name and whose path from /upload/ exists in server.state.files.
        photoFromCamera(edit, R.id.fl_drive_license);
        click(edit, R.id.btn_save);
        // An edit resets the audit, so saving asks first; after confirming, the server record
        // shows if_audit 0.
        assertEquals("修改后需要重新审核，确认修改吗？", alertTitle());
        confirm();

        assertEquals("修改成功", toast());
        assertTrue(edit.isFinishing());
        assertEquals(Arrays.asList("张三丰", "Xyz12345", "0"),
                Arrays.asList(me().getString("driver"), me().getString("password"), me().getString("if_audit")));
        String drive = me().getString("driver_license_photo_url");
        assertTrue(drive, !drive.endsWith("/s1d.png") && server.state.files.containsKey(drive.substring(drive.indexOf("/upload/"))));
        // the default choice (是) is sent
        assertEquals("1", find(server.state.relations, "relation_id", "1").getString("if_default"));
        // greenDAO's detachAll clears its identity cache, so load reads the row back from the
        // database instead of returning the object inserted above.
        dao.detachAll();
        assertEquals("张三丰", dao.load(local.pId).driver);
    }

    @Test
    public void aFailedLoadLeavesABlankFormWhosePhotosStillOpen() {
        MainActivity main = openMine();
        find(server.state.relations, "relation_id", "1").put("relation_id", "x"); // the server fails on my record
        DriverEditActivity edit = openDriverRecord(main);
        assertEquals("服务器内部异常", toast());
        assertEquals("", text(edit, R.id.et_driver_name));
        // performLongClick returns true only if a handler consumed it; the viewer still starts
        // even though nothing was loaded.
        assertTrue(edit.findViewById(R.id.fl_drive_license).performLongClick());
        assertTrue(startedIntent(ViewBigImageActivity.class.getName()) != null);
    }

    @Test
    public void aNewPhoneLeadsToChangingTheLoginPhone() {
        DriverEditActivity edit = openDriverRecord(openMine());
        type(edit, R.id.et_driver_phone, "13800000009");
        click(edit.rightTextView);
        // This first confirm answers the re-review prompt; only then does the app compare the
        // typed phone with the login phone.
        confirm();

        // The login phone is shown masked, keeping its first three and last four digits.
        assertEquals("手机号与登录手机号138****0001不一致，是否修改登录手机号？", alertTitle());
        // The login phone stays unchanged here, because changing it is left to the next screen.
        assertEquals("13800000001", me().getString("phone"));
        confirm();
        DriverModifyPhoneActivity modify = next(DriverModifyPhoneActivity.class);
        assertEquals("13800000009", text(modify, R.id.et_driver_phone));
        assertTrue(text(modify, R.id.tv_hint).contains("138****0001"));
        assertEquals("370202199001011237", modify.getIntent().getStringExtra("idCard"));
        // The edit screen stays open under the phone-change screen.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void theTrainingListTemplateIsSavedUnderDownloads() throws Exception {
        // Called before any screen opens, so that the downloads below, whose trailing comments
        // show three different hosts, are answered from server.state.files.
        serveOutsideHosts();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "安全培训人员名单模板.docx");
        MainActivity main = openMine();

        DriverEditActivity edit = openDriverRecord(main);          // https://oss.example
        assertEquals("已保存到手机存储/Download", download(edit));
        assertArrayEquals(server.state.files.get(TEMPLATE), Files.readAllBytes(saved.toPath()));

        // delete returns true only if the file existed, which proves the download wrote it;
        // removing it also keeps the next check from passing on an old file.
        assertTrue(saved.delete());
        DriverYaListActivity list = openEscorts(main);
        assertEquals("已保存到手机存储/Download", download(openEscortEdit(list)));    // https://oss.files.example
        assertTrue(saved.delete());
        // The add screen's download is tapped only after step one has been completed with a name
        // and a valid ID number.
        click(list.rightTextView);
        DriverYaAddActivity add = next(DriverYaAddActivity.class);
        type(add, R.id.et_driver_name, "吴十");
        type(add, R.id.et_idcard, "370202199508084566");
        click(add, R.id.btn_next);
        assertEquals("已保存到手机存储/Download", download(add));                     // https://files.example
        assertArrayEquals(server.state.files.get(TEMPLATE), Files.readAllBytes(saved.toPath()));

        // A non-http scheme is rejected at once, so the plain toast() is enough; the 404 case
        // below completes later, so it needs waitForToast.
        edit.downloadFile(edit, "ftp://files.example" + TEMPLATE);
        assertEquals("下载链接不正确", toast());
        // a link the server does not have (404) saves nothing and says so
        ShadowToast.reset();
        edit.downloadFile(edit, "https://oss.example/wlds-common/download/shword/none.docx");
        assertEquals("下载失败", waitForToast());
        assertFalse(new File(saved.getParentFile(), "none.docx").exists());
    }

    @Test
    public void aDocumentPhotoOpensFullScreenOnALongPress() {
        MainActivity main = openMine();
        DriverEditActivity edit = openDriverRecord(main);
        // The long press on the driving-licence frame hands the viewer a one-item list holding
        // that record's photo URL; the title shows the label and then position/count.
        assertTrue(edit.findViewById(R.id.fl_drive_license).performLongClick());
        Intent photo = startedIntent(ViewBigImageActivity.class.getName());
        assertEquals(Collections.singletonList(me().getString("driver_license_photo_url")),
                photo.getStringArrayListExtra("imageUri"));
        assertEquals("驾驶证  1/1", text(start(ViewBigImageActivity.class, photo), R.id.tv_image_title));

        DriverYaEditActivity escort = openEscortEdit(openEscorts(main));
        // On the escort screen, the travel-licence frame opens the person's certificate_photo_url
        // and is titled 资格证.
        assertTrue(escort.findViewById(R.id.fl_travel_license).performLongClick());
        photo = startedIntent(ViewBigImageActivity.class.getName());
        assertEquals(Collections.singletonList(find(server.state.persons, "id", "5").getString("certificate_photo_url")),
                photo.getStringArrayListExtra("imageUri"));
        assertEquals("资格证  1/1", text(start(ViewBigImageActivity.class, photo), R.id.tv_image_title));
    }
}
