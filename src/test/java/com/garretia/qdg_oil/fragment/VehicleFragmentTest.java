/*
 * Drives the vehicle tab of the main screen, the add-vehicle and edit-vehicle activities, and the
 * server's car records from AppTest. Tests open the tab through the main pager and read its list
 * rows. They also run register(), a step-by-step walk through plate entry, SMS code, spinners,
 * dates and photo uploads. With checks on, register() submits after each step to read the
 * validation toast. Every change is checked both on the list and on server.state.cars, which the
 * screens share, and the edit test briefly swaps a static request URL.
 */
package com.garretia.qdg_oil.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.garretia.qdg_oil.AppTest;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.CarInfoUpdateActivity;
import com.garretia.qdg_oil.activity.InputCodeActivity;
import com.garretia.qdg_oil.activity.MainActivity;
import com.garretia.qdg_oil.activity.VehicleRegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VehicleFragmentTest extends AppTest {

    /** The 头车 tab of the main screen, as the user opens it. */
    private static ListView vehicleTab(MainActivity main) {
        // Selecting tab 1 first makes the main screen show the vehicle tab, so the fragment's view
        // is built before its list is looked up.
        mainTab(main, 1);
        ViewPager pager = main.findViewById(R.id.viewPager_main);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.lv_driver);
    }

    private static boolean isDefault(ListView list, int i) {
        // A row counts as default when its default-vehicle checkbox is checked.
        return ((CheckBox) row(list, i).findViewById(R.id.cb_default_vehicle)).isChecked();
    }

    private static JSONObject car(String carNo) {
        // Looks up the server-side car record whose car_no matches; tests read and change this
        // object directly.
        return State.find(server.state.cars, "car_no", carNo);
    }

    /** Answers the picker (request 188) with a JPEG (or an empty file) and waits for the upload's reply. */
    private static void pickPicture(Activity a, boolean empty) throws Exception {
        // The upload frame must have started a content picker with request code 188, or the
        // asserts fail before any file is made.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(188, pick.requestCode);
        // The picture is a real file in the app cache; with empty set it is left at zero bytes so
        // the upload is refused.
        File f = File.createTempFile("pic", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        FileOutputStream out = new FileOutputStream(f);
        if (!empty) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        out.close();
        // Clearing earlier toasts makes waitForToast() return the upload's own reply, not a
        // validation toast from before.
        ShadowToast.reset();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        assertEquals(empty ? "请选择要上传的文件" : "上传成功", waitForToast());
    }

    private static void pickPicture(Activity a) throws Exception {
        pickPicture(a, false);
    }

    /** Taps the sample's confirm in the PreviewImageDialogFragment the frame opened. */
    private static void confirmSample(Activity a, String title) {
        // The sample dialog is found by its fragment tag "image", and its title tells which
        // document it belongs to.
        View sample = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("image").getView();
        assertEquals(title, text(sample, R.id.tv_title));
        click(sample.findViewById(R.id.btn_confirm));
    }

    private static void check(Activity a, boolean checks, String message) {
        // Without checks nothing is submitted, so the same walk also serves callers that only want
        // a vehicle added.
        if (checks) {
            click(a, R.id.registerBtn);
            assertEquals(message, toast());
        }
    }

    /**
     * Fills the add-vehicle screen as a user does (a 7-character diesel 国五 plate) and submits it;
     * with checks, submits before each step and reads the message.
     */
    public static void register(VehicleRegisterActivity reg, String plate, boolean checks) throws Exception {
        // The first step with no plate is refused before the plate keyboard is opened.
        if (checks) {
            click(reg, R.id.oneStepBtn);
            assertEquals("车牌号不能为空", toast());
        }
        click(reg, R.id.car_noTxt);
        // Tapping the plate field starts InputCodeActivity for a result; the test builds that
        // activity by hand from the same intent.
        ShadowActivity.IntentForResult plateKeys = shadowOf(reg).getNextStartedActivityForResult();
        assertEquals(InputCodeActivity.class.getName(), plateKeys.intent.getComponent().getClassName());
        ActivityController<InputCodeActivity> c = Robolectric.buildActivity(InputCodeActivity.class, plateKeys.intent).setup();
        InputCodeActivity input = c.get();
        // The loop starts at index 1 because the plate text already equals the whole plate after
        // only the later characters are tapped, so the first is already shown.
        for (int i = 1; i < plate.length(); i++) {
            assertTrue(tapText(input.getWindow().getDecorView(), plate.substring(i, i + 1)));
            // At i == 3 four characters are entered, which the OK button rejects as an incomplete
            // plate.
            if (checks && i == 3) {
                click(input, R.id.okButton);
                assertEquals("请输入正确的车牌号码", toast());
            }
        }
        assertEquals(plate, text(input, R.id.codeTextView));
        click(input, R.id.okButton);
        assertTrue(input.isFinishing());
        // The keyboard's result code and intent are handed back to the register activity as its
        // activity result, and the keyboard is then torn down.
        shadowOf(reg).receiveResult(plateKeys.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        c.pause().stop().destroy();
        settle();
        assertEquals(plate, text(reg, R.id.car_noTxt));
        click(reg, R.id.oneStepBtn);
        // A valid plate moves the form to its second step.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.twoStepLLayout).getVisibility());
        assertEquals(plate, text(reg, R.id.car_no_inputTxt));

        check(reg, checks, "手机号不能为空");
        type(reg, R.id.car_telTxt, "13912345678");
        // Each check() submits once after the step before, so the toasts show the order the form
        // validates in: phone, then code.
        check(reg, checks, "短信验证码不能为空");
        type(reg, R.id.validateCodeTxt, "000000");
        // "000000" is typed before any code was requested, so it is refused.
        check(reg, checks, "验证码输入不正确,请重新填写");
        click(reg, R.id.tv_obtain_verification);
        // After the request the server keeps the sent code per phone number, and the test types
        // that code back.
        type(reg, R.id.validateCodeTxt, server.state.smsCodes.get("13912345678").getString("code"));
        check(reg, checks, "请选择车辆类型");
        ((Spinner) reg.findViewById(R.id.carType_spin)).setSelection(1);
        check(reg, checks, "请选择能源类型");
        ((Spinner) reg.findViewById(R.id.spinner_energy_type)).setSelection(2);
        settle();
        // Energy item 2 is diesel, which the add test later finds saved as energyType.
        assertEquals("柴油", ((Spinner) reg.findViewById(R.id.spinner_energy_type)).getSelectedItem());
        check(reg, checks, "请选择车辆排放标准");
        ((Spinner) reg.findViewById(R.id.spinner_standard)).setSelection(3);
        settle();
        check(reg, checks, "请输入车头运输证号");
        type(reg, R.id.et_certificate_no, "370211009999");
        check(reg, checks, "运输证有效期不能为空");
        if (checks) {
            // A certificate date in 2020 is in the past and is refused as not later than today.
            pickDate(reg, R.id.qualification_certificate_date, 2020, 1, 1);
            check(reg, true, "运输证有效期必须大于当前日期");
        }
        pickDate(reg, R.id.qualification_certificate_date, 2035, 6, 30);
        check(reg, checks, "行驶证有效期不能为空");
        pickDate(reg, R.id.license_date, 2034, 12, 31);
        check(reg, checks, "请至少上传一张运输证照片");
        if (checks) {
            // an upload the server refuses leaves no photo to send
            click(reg, R.id.fl_qualification_certificate);
            // An empty file is refused, so no certificate photo is kept and the submit asks for
            // one again.
            pickPicture(reg, true);
            check(reg, true, "请重新上传至少一张运输证照片");
        }
        click(reg, R.id.fl_qualification_certificate);
        pickPicture(reg);
        check(reg, checks, "请上传行驶证照片");
        click(reg, R.id.fl_travel_license);
        // The licence frame first shows a sample dialog, and the picker opens only after its
        // confirm.
        confirmSample(reg, "行驶证示例图");
        pickPicture(reg);
        // The environmental-list frame is visible once the diesel and standard choices are made.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.fl_clhb).getVisibility());
        check(reg, checks, "请上传随车环保清单照片");
        click(reg, R.id.fl_clhb);
        confirmSample(reg, "随车环保清单示例图");
        pickPicture(reg);
        if (checks) {
            // the server checks the code: one that has run out is refused, a new one is asked for
            server.state.smsCodes.get("13912345678").put("expires", 0L);
            check(reg, true, "验证码不正确或已失效，请重新获取");
            // Waits 60000 ms before asking for a new code, then types the fresh one.
            waitMs(60000);
            click(reg, R.id.tv_obtain_verification);
            type(reg, R.id.validateCodeTxt, server.state.smsCodes.get("13912345678").getString("code"));
        }
        click(reg, R.id.registerBtn);
        assertEquals("车辆添加成功，请等待审核", toast());
        // A successful add closes the register activity.
        assertTrue(reg.isFinishing());
    }

    @Test
    public void myVehiclesAreListedWithTheirStates() throws Exception {
        // Marks the second car as not passed and as having accepted a task, so its row shows those
        // states.
        car("鲁B67890").put("if_audit", "2");
        car("鲁B67890").put("car_receive", "1");
        ListView list = vehicleTab(openMain());
        assertEquals(2, list.getCount());
        assertEquals("鲁B12345\n审核状态：\n已通过\n接单状态：\n未接单\n默认\n编辑\n删除\n", texts(row(list, 0)));
        assertTrue(isDefault(list, 0));
        assertEquals("鲁B67890\n审核状态：\n未通过\n接单状态：\n已接单\n默认\n编辑\n删除\n", texts(row(list, 1)));
        assertFalse(isDefault(list, 1));

        // gone from the server: a pull to refresh finds none
        server.state.cars.clear();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        // refresh() runs a pull-to-refresh on the list's parent layout, which reloads from the
        // server.
        refresh(refresh);
        assertEquals(0, list.getCount());
        assertEquals("暂无车辆", toast());
    }

    // as a pager's first tab (marked visible before it is added), then its view made anew as when paged away and back
    @Test
    public void theTabLoadsAsAPagersFirstTabAndAgainInANewView() {
        MainActivity main = openMain();
        VehicleFragment tab = VehicleFragment.newInstance();
        // The visible hint is set before the add, as a pager does for its first tab, so the load
        // happens during the add.
        tab.setUserVisibleHint(true);
        HomePageTest.host(main, tab);
        assertEquals(2, ((ListView) tab.getView().findViewById(R.id.lv_driver)).getCount());
        tab.setUserVisibleHint(false);
        // Detaching and attaching destroys and rebuilds the view; the hint is cleared before this
        // and set after, as when paging away and back.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        tab.setUserVisibleHint(true);
        settle();
        assertEquals(2, ((ListView) tab.getView().findViewById(R.id.lv_driver)).getCount());
    }

    @Test
    public void aVehicleAddedWithItsDocumentsAppearsInTheList() throws Exception {
        MainActivity main = openMain();
        ListView list = vehicleTab(main);
        click(main, R.id.tv_add_driver);
        VehicleRegisterActivity reg = next(VehicleRegisterActivity.class);
        // register() is run with checks, so every validation message is also asserted on the way.
        register(reg, "鲁B55555", true);
        JSONObject added = car("鲁B55555");
        assertEquals("13912345678", added.getString("car_tel"));
        assertEquals("1", added.getString("car_type_id"));
        assertEquals("370211009999", added.getString("certificate_no"));
        assertEquals("2035-06-30", added.getString("certificate_date"));
        assertEquals("2034-12-31", added.getString("license_date"));
        assertEquals("柴油", added.getString("energyType"));
        assertEquals("黄色", added.getString("licensePlateColor"));
        assertEquals("3", added.getString("emissionStandards"));
        // A new vehicle is not made the default.
        assertEquals("0", added.getString("if_default"));
        // Each photo lands under its own upload folder: ysz for the certificate, czzg for the
        // licence, edp for the environmental list.
        assertTrue(added.getString("certificate_photo_url").contains("/upload/files/ysz/"));
        assertTrue(added.getString("license_photo_url").contains("/upload/files/czzg/"));
        assertTrue(added.getString("environmentalDocumentsPhoto").contains("/upload/files/edp/"));
        // The list gains a third row with no manual refresh, and it shows not audited.
        assertEquals(3, list.getCount());
        assertEquals("鲁B55555", text(row(list, 2), R.id.tv_car_no));
        assertEquals("未审核", text(row(list, 2), R.id.tv_car_audit));
    }

    @Test
    public void aPlateAlreadyRegisteredIsRefusedAtTheFirstStep() {
        MainActivity main = openMain();
        vehicleTab(main);
        click(main, R.id.tv_add_driver);
        VehicleRegisterActivity reg = next(VehicleRegisterActivity.class);
        // Typing the plate straight into the field skips the keyboard; a plate the server already
        // holds stays on step one.
        type(reg, R.id.car_noTxt, "鲁B67890");
        click(reg, R.id.oneStepBtn);
        assertEquals("该车辆已存在", toast());
        assertEquals(View.GONE, reg.findViewById(R.id.twoStepLLayout).getVisibility());
    }

    @Test
    public void anEditedAuditedVehicleIsSavedAfterTheReauditConfirm() throws Exception {
        MainActivity main = openMain();
        ListView list = vehicleTab(main);
        click(row(list, 0).findViewById(R.id.iv_edit));
        // the vehicle types fail to load: saving asks for a type until they are reloaded
        String url = QDG_URL.appGetCarCode;
        // Port 1 on the loopback address refuses the connection, so the type list fails to load
        // while the edit screen opens.
        QDG_URL.appGetCarCode = "http://127.0.0.1:1/regedit/appGetCarCode.do";
        CarInfoUpdateActivity edit;
        try {
            edit = next(CarInfoUpdateActivity.class);
        } finally {
            // The finally puts the URL back even if next() throws, so later requests in this test
            // and others use the real address.
            QDG_URL.appGetCarCode = url;
        }
        // With no types loaded, saving is refused until the refresh icon loads them again.
        click(edit.rightTextView);
        assertEquals("请选择车辆类型", toast());
        click(edit, R.id.iv_refresh_cartype);
        assertEquals("鲁B12345", text(edit, R.id.car_no_inputTxt));
        assertEquals("已通过", text(edit, R.id.et_review_status));
        assertEquals("已通过", text(edit, R.id.et_audit_status));
        // audited: plate, type and (far from expiry) the licence are locked, so are the fuel data
        assertFalse(edit.findViewById(R.id.car_no_inputTxt).isEnabled());
        assertFalse(edit.findViewById(R.id.carType_spin).isEnabled());
        assertFalse(edit.findViewById(R.id.license_date).isEnabled());
        assertFalse(edit.findViewById(R.id.spinner_energy_type).isEnabled());
        assertEquals("国六", ((Spinner) edit.findViewById(R.id.spinner_standard)).getSelectedItem().toString());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.fl_clhb).getVisibility());

        // Clearing the certificate number shows that the required check still runs on an audited
        // car.
        type(edit, R.id.et_certificate_no, "");
        click(edit.rightTextView);
        assertEquals("请输入车头运输证号", toast());
        type(edit, R.id.et_certificate_no, "370211007777");
        // The second certificate frame fills certificate_photo_url_back; the front photo keeps its
        // stored file.
        click(edit, R.id.fl_qualification_certificate2);
        pickPicture(edit);
        click(edit.rightTextView);
        assertEquals("修改后需要重新审核，确认修改吗？", alertTitle());
        // The record is unchanged while the re-audit question is open, so nothing is sent before
        // confirm().
        assertEquals("370211001234", car("鲁B12345").getString("certificate_no"));
        confirm();
        assertTrue(edit.isFinishing());
        assertEquals("修改成功", toast());
        JSONObject saved = car("鲁B12345");
        assertEquals("370211007777", saved.getString("certificate_no"));
        // Saving an edited audited car resets if_audit to "0", and the list row follows with not
        // audited.
        assertEquals("0", saved.getString("if_audit"));
        assertEquals("1", saved.getString("car_type_id"));
        assertEquals("4", saved.getString("emissionStandards"));
        assertTrue(saved.getString("certificate_photo_url").endsWith("/upload/files/ysz/sc1a.png"));
        assertTrue(saved.getString("certificate_photo_url_back").contains("/upload/files/ysz/"));
        // Type, standard and default flag are sent back as they were.
        assertEquals("1", saved.getString("if_default"));
        assertEquals("未审核", text(row(list, 0), R.id.tv_car_audit));
    }

    @Test
    public void theDefaultBoxMakesAVehicleTheDefaultOrUnsetsIt() {
        ListView list = vehicleTab(openMain());
        // Checking row 1 makes that car the default and clears the flag on the other car, and both
        // checkboxes follow.
        click(row(list, 1).findViewById(R.id.cb_default_vehicle));
        assertEquals("1", car("鲁B67890").getString("if_default"));
        assertEquals("0", car("鲁B12345").getString("if_default"));
        assertTrue(isDefault(list, 1));
        assertFalse(isDefault(list, 0));
        // the rest of the record goes back unchanged
        assertEquals("370211005678", car("鲁B67890").getString("certificate_no"));
        assertEquals("1", car("鲁B67890").getString("if_audit"));

        // Unchecking the only default leaves no default car.
        click(row(list, 1).findViewById(R.id.cb_default_vehicle));
        assertEquals("0", car("鲁B67890").getString("if_default"));
        assertFalse(isDefault(list, 1));
    }

    @Test
    public void aVehicleIsDeletedAfterConfirmUnlessItHasATaskUnderWay() {
        // if_print "1" marks the first bill as accepted, which blocks deleting its car.
        server.state.bills.get(0).put("if_print", "1");
        ListView list = vehicleTab(openMain());
        click(row(list, 0).findViewById(R.id.iv_delete));
        // The first confirm answers the delete question; the server then refuses, and a second
        // alert shows the reason.
        confirm();
        assertEquals("该车辆有进行中的任务，不能删除", alertTitle());
        confirm();
        assertEquals(2, server.state.cars.size());

        click(row(list, 1).findViewById(R.id.iv_delete));
        // A car with no task under way asks for confirmation with its plate in the title.
        assertEquals("请确认是否要删除车辆【鲁B67890】？", alertTitle());
        confirm();
        assertEquals("删除成功", alertTitle());
        // Only the second car is removed on the server.
        assertEquals(1, server.state.cars.size());
        assertNotNull(car("鲁B12345"));
        confirm();
        // The list drops the row only after the success alert is confirmed.
        assertEquals(1, list.getCount());
    }
}
