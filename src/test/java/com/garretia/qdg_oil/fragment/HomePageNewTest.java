/*
 * Drives the home tab's current-task card through its states: loading and failure, acceptance
 * through the safety notice and the accept dialog, refusal, arrival confirmation, and ending with
 * weights and a pound slip. Each test seeds or edits server bills, trailers and relations before
 * openMain, so the first load already sees them. It then checks both the views and the bill record
 * read back through bill. Failures come from pointing a QDG_URL entry at an unreachable loopback
 * port inside try/finally, and timed steps advance with waitMs.
 */
package com.garretia.qdg_oil.fragment;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garretia.qdg_oil.AppTest;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.AcceptOrderNoticeActivity;
import com.garretia.qdg_oil.activity.AgreementActivity;
import com.garretia.qdg_oil.activity.DriverChooseActivity;
import com.garretia.qdg_oil.activity.MainActivity;
import com.garretia.qdg_oil.activity.TrailerChooseActivity;
import com.garretia.qdg_oil.activity.VehicleChooseActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.State;
import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's transport task: current task, accept, terms, refuse, arrival, end (J30-J35). */
public class HomePageNewTest extends AppTest {

    /** The seeded open bill as accepted by the account's driver, escort and trailer. */
    private static void acceptedOnServer() {
        // Writes the fields a successful acceptance stores: taken flag, time, tons, trailer,
        // driver and escort ids. Tests then open on an accepted task without going through the
        // dialog.
        bill("1").putAll(JSONObject.parseObject("{\"if_print\":\"1\",\"print_time\":\"2026-12-01 08:30:00\","
                + "\"plan_ton\":30.0,\"trailer_id\":\"1\",\"driver_id\":\"1\",\"escort_id\":\"5\"}"));
    }

    private static String field(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void positive(Dialog d) {
        // Only the support AlertDialog has getButton, so this works for the accept, refuse and
        // finish dialogs but not for the SweetAlert prompts.
        click(((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static void gps(boolean on) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Toggles the shadow LocationManager's GPS provider, which the arrival confirmation checks
        // before it sends anything.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    // J30
    @Test
    public void theCurrentTaskAndMyPlaceInTheQueueShowOnTheHomeTab() throws Exception {
        MainActivity main = openMain();
        // All texts of the task card are joined with newlines, so each contains check matches
        // consecutive label and value lines.
        String card = texts(main.findViewById(R.id.ll_home_task));
        assertTrue(card, card.contains("TH20261201001\n订单状态：\n正常\n状态：\n未确认"));
        assertTrue(card, card.contains("鲁B12345\n作业区：\n区域：黄岛\n库区：黄岛油库区\n收货站：\n青岛市黄岛区加油站\n货物名称：\n柴油"));
        assertTrue(card, card.contains("12-01 08:00  至  12-31 18:00"));
        assertTrue(card, card.contains("停车场：\n黄岛一号停车场\n库区：\n黄岛油库区\n储罐号：\nT-101\n到港时间"));
        assertTrue(card, card.contains("磅单：\n未上传\n发布信息\n发布人：\n刘调度\n联系电话：\n0532-86000001\n货主：\n"
                + "青岛港油品储运公司\n收货方：\n黄岛石化销售公司"));
        // one arrived bill of the plan ahead, two passed
        assertEquals("2", text(main, R.id.tv_current_sort));
        assertEquals("2", text(main, R.id.tv_vehicle_num));
        // An unaccepted task offers accept and refuse; the arrival and finish buttons stay hidden.
        assertTrue(shown(main, R.id.accept_refuse_layout));
        assertFalse(shown(main, R.id.enter_finish_layout));
        // The banner's first child is its ViewPager, holding two pages.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());

        // the dispatcher records the park entry; a pull shows it
        bill("1").put("in_park_time", "2026-12-01 09:20:00");
        refresh((SwipeRefreshLayout) main.findViewById(R.id.homepage_refresh));
        // The stored timestamp is shown cut to month-day and hour:minute.
        assertEquals("12-01 09:20", text(main, R.id.tv_in_park));
    }

    // J30: the panels
    @Test
    public void theHomeTabShowsFailureThenRecoversAndFollowsAVehicleChange() throws Exception {
        String url = QDG_URL.appCarGetCurrentTask;
        QDG_URL.appCarGetCurrentTask = "http://127.0.0.1:1/task/appDbcCarCurrentTask.do";
        MainActivity main;
        try {
            main = openMain();
            assertTrue(shown(main, R.id.rl_homepage_fail));
            // With the task request failing, the failure panel replaces the card.
            assertFalse(shown(main, R.id.ll_home_task));
        } finally {
            QDG_URL.appCarGetCurrentTask = url;
        }
        // The pull runs after the URL is restored, so it loads the task and hides the failure
        // panel.
        refresh((SwipeRefreshLayout) main.findViewById(R.id.homepage_refresh));
        assertFalse(shown(main, R.id.rl_homepage_fail));
        assertTrue(shown(main, R.id.ll_home_task));

        // 我的 → 车辆选择: the second vehicle has no task
        mainTab(main, 2);
        click(main, R.id.tv_car_head);
        VehicleChooseActivity choose = next(VehicleChooseActivity.class);
        pick((ListView) choose.findViewById(R.id.lv_vehicle), 1);
        click(choose, R.id.tv_choose_vehicle);
        // Sticky events left by the switch are removed from the default EventBus so that they are
        // not delivered again to anything registering later.
        EventBus.getDefault().removeAllStickyEvents();
        // The second vehicle has no bill, so the reloaded home tab shows the empty panel and no
        // bottom bar.
        assertTrue(shown(main, R.id.rl_homepage_empty));
        assertFalse(shown(main, R.id.ll_home_task));
        assertFalse(shown(main, R.id.ll_current_detail_bottom));
    }

    // J30: an issued bill at 东营库区 shows its park entry and asks for no arrival
    @Test
    public void anIssuedDongyingBillShowsItsParkEntryAndAsksNoArrival() {
        // Bill type 1 at this depot, already taken, with park-entry and import times set.
        bill("1").putAll(JSONObject.parseObject("{\"bill_type\":\"1\",\"if_print\":\"1\",\"depot_name\":\"东营库区\","
                + "\"in_park_time\":\"2026-12-01 09:20:00\",\"if_import\":\"1\",\"import_time\":\"2026-12-01 10:30:00\"}"));
        MainActivity main = openMain();
        assertEquals("已出单", text(main, R.id.tv_confirm_result));
        // Here the gate row is relabelled as the park-entry time and shows the stored timestamp in
        // full, unlike the shortened park time of the default bill.
        assertEquals("进停车场时间", text(main, R.id.tv_in_gate_label));
        assertEquals("2026-12-01 09:20:00", text(main, R.id.tv_in_gate));
        assertEquals("有", text(main, R.id.tv_if_import));
        assertEquals("12-01 10:30", text(main, R.id.tv_import_time));
        assertTrue(shown(main, R.id.enter_finish_layout));
        // The arrival button is hidden and no SweetAlert arrival prompt is shown, even though the
        // task is taken.
        assertFalse(shown(main, R.id.tv_enter));
        assertFalse(dialog() instanceof SweetAlertDialog);
    }

    // J31
    @Test
    public void anOrderAcceptedAfterTheSafetyNoticeShowsAsTaken() {
        MainActivity main = openMain();
        click(main, R.id.tv_accept);
        AcceptOrderNoticeActivity notice = next(AcceptOrderNoticeActivity.class);
        assertTrue(texts(notice.getWindow().getDecorView()).contains("危化品运输安全告知\n驾驶员、押运员须持证上岗"));
        // The confirm button stays disabled until 11 seconds of reading have passed.
        assertFalse(notice.findViewById(R.id.btn_confirm).isEnabled());
        waitMs(11000);
        assertTrue(notice.findViewById(R.id.btn_confirm).isEnabled());
        click(notice, R.id.btn_confirm);
        // Confirming without the agreement checkbox is refused, and the notice stays open.
        assertEquals("请阅读告知内容后勾选同意框", toast());
        click(notice, R.id.cb);
        click(notice, R.id.btn_confirm);
        assertTrue(notice.isFinishing());

        // the defaults: trailer and its load, the logged-in driver, the default escort
        Dialog accept = dialog();
        // The dialog is prefilled with the default trailer, its load as tons, the logged-in driver
        // and the default escort.
        assertEquals("鲁B1234挂", field(accept, R.id.et_trailer));
        assertEquals("32", field(accept, R.id.plan_tonTxt));
        assertEquals("张三", field(accept, R.id.et_driver));
        assertEquals("钱七", field(accept, R.id.et_escort));

        click(accept.findViewById(R.id.et_escort));
        DriverChooseActivity escorts = next(DriverChooseActivity.class);
        pick((ListView) escorts.findViewById(R.id.lv_driver), 1);
        click(escorts, R.id.tv_choose_driver);
        // The escort chooser's pick comes back under request code 6 and replaces the escort field.
        returnResult(escorts, main, 6);
        assertEquals("孙八", field(accept, R.id.et_escort));

        ((TextView) accept.findViewById(R.id.plan_tonTxt)).setText("36");
        click(accept.findViewById(R.id.cb_travel_article));
        positive(accept);
        assertEquals("预提吨数不能超过35吨", toast());
        ((TextView) accept.findViewById(R.id.plan_tonTxt)).setText("30");
        positive(accept);
        assertEquals("接单成功", toast());
        assertFalse(accept.isShowing());

        JSONObject b = bill("1");
        assertEquals("1", b.getString("if_print"));
        // The tons entered are stored as a number, which the card shows as 30.0吨.
        assertEquals(30.0, b.getDoubleValue("plan_ton"), 0);
        assertEquals("1", b.getString("trailer_id"));
        assertEquals("1", b.getString("driver_id"));
        assertEquals("6", b.getString("escort_id"));
        assertEquals("接单", text(main, R.id.tv_confirm_result));
        assertEquals("30.0吨", text(main, R.id.tv_pre_tons));
        assertTrue(shown(main, R.id.enter_finish_layout));
        assertFalse(shown(main, R.id.accept_refuse_layout));
    }

    // J31: the checks of the dialog and of the choosers
    @Test
    public void theAcceptDialogAndItsChoosersRefuseWhatCannotTakeTheOrder() throws Exception {
        // Without safety notices, accept opens the dialog directly, and clearing both defaults
        // leaves the trailer and escort fields empty.
        server.state.safeNotices.clear();
        State.find(server.state.trailers, "id", "1").put("if_default", "0");
        State.find(server.state.relations, "relation_id", "3").put("if_default", "0");
        MainActivity main = openMain();
        // no notice: the dialog opens at once, empty where there is no default
        click(main, R.id.tv_accept);
        assertNull(startedIntent(AcceptOrderNoticeActivity.class.getName()));
        Dialog accept = dialog();
        positive(accept);
        assertEquals("请选择挂车", toast());

        // Trailer 2 is approved but locked, so picking it is refused for the blacklist rather than
        // for the audit.
        State.find(server.state.trailers, "id", "2").putAll(JSONObject.parseObject("{\"if_audit\":\"1\",\"if_lock\":\"1\"}"));
        click(accept.findViewById(R.id.et_trailer));
        TrailerChooseActivity trailers = next(TrailerChooseActivity.class);
        click(trailers, R.id.tv_choose_trailer);
        assertEquals("请选择挂车", toast());
        pick((ListView) trailers.findViewById(R.id.lv_trailer), 1);
        click(trailers, R.id.tv_choose_trailer);
        assertEquals("该挂车在黑名单，不能选择", toast());
        // a pull that brings fewer trailers drops the pick
        JSONObject second = server.state.trailers.remove(1);
        refresh((SwipeRefreshLayout) trailers.findViewById(R.id.trailer_refresh));
        click(trailers, R.id.tv_choose_trailer);
        assertEquals("请选择挂车", toast());
        server.state.trailers.add(second);
        pick((ListView) trailers.findViewById(R.id.lv_trailer), 0);
        click(trailers, R.id.tv_choose_trailer);
        // The trailer pick returns under request code 5 and also fills the load with that
        // trailer's 32 tonnes.
        returnResult(trailers, main, 5);
        assertEquals("鲁B1234挂", field(accept, R.id.et_trailer));
        assertEquals("32", field(accept, R.id.plan_tonTxt));

        ((TextView) accept.findViewById(R.id.plan_tonTxt)).setText("");
        positive(accept);
        assertEquals("预提吨数不能为空", toast());
        ((TextView) accept.findViewById(R.id.plan_tonTxt)).setText(".");
        positive(accept);
        assertEquals("预提吨数格式不正确", toast());
        ((TextView) accept.findViewById(R.id.plan_tonTxt)).setText("35");
        positive(accept);
        // A valid tonnage moves the check on to the still-empty escort.
        assertEquals("请选择押运员", toast());

        // the driver himself as an escort of the account
        server.state.relations.add(JSONObject.parseObject("{\"relation_id\":\"9\",\"account_id\":\"1\",\"driver_id\":\"1\","
                + "\"relation_type\":\"1\",\"if_default\":\"0\"}"));
        click(accept.findViewById(R.id.et_escort));
        DriverChooseActivity escorts = next(DriverChooseActivity.class);
        ListView list = escorts.findViewById(R.id.lv_driver);
        // Row 2 is an unaudited escort and is refused in the chooser; row 3, the driver himself,
        // passes there and is only refused by the dialog.
        pick(list, 2);
        click(escorts, R.id.tv_choose_driver);
        assertEquals("该押运员未审核，不能选择", toast());
        pick(list, 3);
        click(escorts, R.id.tv_choose_driver);
        returnResult(escorts, main, 6);
        positive(accept);
        assertEquals("司机和押运员不能是同一人", toast());

        click(accept.findViewById(R.id.et_escort));
        escorts = next(DriverChooseActivity.class);
        pick((ListView) escorts.findViewById(R.id.lv_driver), 0);
        click(escorts, R.id.tv_choose_driver);
        returnResult(escorts, main, 6);
        positive(accept);
        // With a valid escort, the last check is the unticked terms box. The dialog stays open and
        // the bill stays untaken.
        assertEquals("请阅读并同意油品运输安全条款", toast());
        assertTrue(accept.isShowing());
        assertEquals("0", bill("1").getString("if_print"));

        // a refresh drops the choice, whose row (the last, 张三) is gone
        click(accept.findViewById(R.id.et_escort));
        escorts = next(DriverChooseActivity.class);
        pick((ListView) escorts.findViewById(R.id.lv_driver), 3);
        // The last relation is the one added above; removing it and pulling drops the pick of row
        // 3.
        server.state.relations.remove(server.state.relations.size() - 1);
        refresh((SwipeRefreshLayout) escorts.findViewById(R.id.driver_refresh));
        click(escorts, R.id.tv_choose_driver);
        assertEquals("请选择押运员", toast());
    }

    // J32
    @Test
    public void theSafetyTermsOpenFromTheAcceptDialog() {
        server.state.safeNotices.clear();
        MainActivity main = openMain();
        click(main, R.id.tv_accept);
        // The terms link in the accept dialog opens the agreement screen, whose text is the
        // server's agreement.
        click(dialog().findViewById(R.id.tv_agreement));
        AgreementActivity terms = next(AgreementActivity.class);
        assertTrue(texts(terms.getWindow().getDecorView()).contains("油品运输安全条款"));
        assertEquals(server.state.agreement, text(terms, R.id.tv_agreement));
    }

    // J33
    @Test
    public void anOrderRefusedWithANoteLeavesTheHomeTabEmpty() {
        MainActivity main = openMain();
        click(main, R.id.tv_refuse);
        Dialog refuse = dialog();
        positive(refuse);
        // A refusal needs a note; without one the dialog stays open.
        assertEquals("请输入备注内容", toast());
        assertTrue(refuse.isShowing());

        ((TextView) refuse.findViewById(R.id.confirm_note)).setText("车辆检修");
        positive(refuse);
        assertEquals("拒单成功", toast());
        assertFalse(refuse.isShowing());
        // Refusing stores state 2 with the note, and the home tab then has no task.
        assertEquals("2", bill("1").getString("if_print"));
        assertEquals("车辆检修", bill("1").getString("confirm_note"));
        assertTrue(shown(main, R.id.rl_homepage_empty));
        assertFalse(shown(main, R.id.ll_home_task));
    }

    // J34
    @Test
    public void arrivalConfirmedWithGpsOnRecordsTheGateTime() {
        acceptedOnServer();
        MainActivity main = openMain();
        Dialog prompt = dialog();
        // An accepted task with no gate time prompts for arrival as soon as the tab loads.
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("已到达港区，请进行到港确认"));
        assertTrue(shown(main, R.id.tv_enter));

        gps(false);
        click(prompt.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("请打开GPS定位"));
        confirm();
        // With GPS off, confirming asks to turn it on, and accepting that opens the location
        // settings without recording any arrival.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertNull(bill("1").getString("in_gate_time"));

        gps(true);
        click(prompt.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        assertFalse(prompt.isShowing());
        assertEquals("到港确认成功", toast());
        String gate = bill("1").getString("in_gate_time");
        assertNotNull(gate);
        // The gate time stored by the server is shown as is, and the arrival button is hidden.
        assertEquals(gate, text(main, R.id.tv_in_gate));
        assertFalse(shown(main, R.id.tv_enter));
    }

    // J34: a refused arrival waits 4 s; a late one is told in a dialog
    @Test
    public void aRefusedArrivalWaitsFourSecondsAndALateOneIsTold() {
        acceptedOnServer();
        MainActivity main = openMain();
        // The arrival prompt is dismissed so that the button on the card is tested instead.
        click(dialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button));

        bill("1").put("if_del", "1");
        click(main, R.id.tv_enter);
        assertEquals("该提货单已作废", toast());
        // A server refusal disables the button for 4000 ms, after which it is enabled again with
        // its label restored.
        assertFalse(main.findViewById(R.id.tv_enter).isEnabled());
        waitMs(4000);
        assertTrue(main.findViewById(R.id.tv_enter).isEnabled());
        assertEquals("到港\n确认", text(main, R.id.tv_enter));

        // Undoing the void and setting a dispatch end in the past makes the next confirmation
        // late.
        bill("1").putAll(JSONObject.parseObject("{\"if_del\":\"0\",\"dispatch_end_time\":\"2026-01-01 18:00:00\"}"));
        click(main, R.id.tv_enter);
        // the reload's loading dialog may come after it
        Dialog late = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Keeps the last SweetAlertDialog among those shown, so a loading dialog shown after
            // it is skipped.
            late = d instanceof SweetAlertDialog ? d : late;
        }
        assertTrue(texts(late.getWindow().getDecorView()).contains("您已超过提货时间（2026-01-01 18:00:00），请尽快联系发货方"));
        click(late.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        assertFalse(late.isShowing());
        // The late warning only informs: the arrival is recorded all the same.
        assertNotNull(bill("1").getString("in_gate_time"));
    }

    // J35 and its place in the history (J36)
    @Test
    public void aTaskEndedWithWeightsAndPoundSlipLeavesTheHomeTabForTheHistory() throws Exception {
        acceptedOnServer();
        // A gate time marks the arrival as done, so the finish button is offered.
        bill("1").put("in_gate_time", "2026-12-01 09:05:00");
        MainActivity main = openMain();
        click(main, R.id.tv_finish);
        Dialog finish = dialog();
        positive(finish);
        assertEquals("请上传磅单照片", toast());

        photoFromCamera(main, finish.findViewById(R.id.fl_pound));
        assertEquals("上传成功", toast());
        ((TextView) finish.findViewById(R.id.tare_weight)).setText("15000");
        ((TextView) finish.findViewById(R.id.gross_weight)).setText("45000");
        positive(finish);
        assertEquals("请输入卸货净重", toast());
        ((TextView) finish.findViewById(R.id.reach_weightTxt)).setText("29980");
        positive(finish);
        assertEquals("提交成功", toast());
        assertFalse(finish.isShowing());

        JSONObject b = bill("1");
        assertEquals("1", b.getString("if_bill_end"));
        assertEquals("15000", b.getString("tare_weight"));
        assertEquals("45000", b.getString("gross_weight"));
        assertEquals("30000", b.getString("net_weight"));
        assertEquals("29980", b.getString("reach_tare_weight"));
        String url = b.getString("bill_pound_url");
        // The slip URL sits under the server base without its app path, in the pound-slip upload
        // folder.
        assertTrue(url, url.startsWith(server.baseUrl().replace("/app/park", "") + "/upload/files/ysbd/"));
        assertTrue(shown(main, R.id.rl_homepage_empty));

        mainTab(main, 2);
        click(main, R.id.tv_history_task);
        com.garretia.qdg_oil.activity.HistoryTaskActivity history = next(com.garretia.qdg_oil.activity.HistoryTaskActivity.class);
        android.support.v7.widget.RecyclerView rows = history.findViewById(R.id.lv_histask_list);
        // Child 1 of the history list is expected to be the ended bill, checked by its receiving
        // station.
        assertTrue(texts(rows.getChildAt(1)), texts(rows.getChildAt(1)).contains("青岛市黄岛区加油站"));
    }

    // J35: a server weight stays, a leading 0 stays alone, a failed upload is asked again, the net is never below 0,
    // is_garreTia weights are 0
    @Test
    public void theFinishDialogKeepsServerWeightsAndSendsANetNotBelowZero() throws Exception {
        acceptedOnServer();
        bill("1").putAll(JSONObject.parseObject("{\"in_gate_time\":\"2026-12-01 09:05:00\",\"tare_weight\":\"46000\"}"));
        MainActivity main = openMain();
        click(main, R.id.tv_finish);
        Dialog finish = dialog();
        TextView tare = finish.findViewById(R.id.tare_weight);
        TextView gross = finish.findViewById(R.id.gross_weight);
        // A tare weight already on the server is prefilled and cannot be edited, while gross stays
        // editable and the net row is hidden.
        assertEquals("46000", tare.getText().toString());
        assertFalse(tare.isFocusable());
        assertTrue(gross.isFocusable());
        assertEquals(View.GONE, finish.findViewById(R.id.ll_net_weight).getVisibility());
        gross.setText("0");
        ((TextView) gross).append("5");
        // After a leading 0 no further digit is accepted, so appending 5 leaves "0".
        assertEquals("0", gross.getText().toString());
        // With a tare of 46000 and a gross of 45000 the difference is -1000, which is sent as 0.
        gross.setText("45000");
        ((TextView) finish.findViewById(R.id.reach_weightTxt)).setText("29980");
        String url = QDG_URL.uploadImg;
        QDG_URL.uploadImg = "http://127.0.0.1:1/upload/upload.do";
        try {
            photoFromCamera(main, finish.findViewById(R.id.fl_pound));
            assertEquals("上传失败", toast());
        } finally {
            QDG_URL.uploadImg = url;
        }
        positive(finish);
        // A failed upload must be repeated before submitting; the retry at the restored URL
        // succeeds.
        assertEquals("请重新上传磅单照片", toast());
        photoFromCamera(main, finish.findViewById(R.id.fl_pound));
        positive(finish);
        assertEquals("提交成功", toast());
        assertEquals("0", bill("1").getString("net_weight"));

        // an is_garreTia bill: both weights fixed at 0
        JSONObject next = (JSONObject) bill("1").clone();
        // A copy of the finished bill is reopened under id 5 with the is_garreTia flag and no
        // weights or slip, and the pull shows it as the current task.
        next.putAll(JSONObject.parseObject("{\"id\":\"5\",\"if_bill_end\":\"0\",\"is_garreTia\":\"1\",\"tare_weight\":null,"
                + "\"gross_weight\":null,\"net_weight\":null,\"if_upload\":\"0\",\"bill_pound_url\":null}"));
        server.state.bills.add(next);
        refresh((SwipeRefreshLayout) main.findViewById(R.id.homepage_refresh));
        click(main, R.id.tv_finish);
        finish = dialog();
        // For this bill both weights are fixed at 0 and locked.
        assertEquals("0", field(finish, R.id.tare_weight));
        assertEquals("0", field(finish, R.id.gross_weight));
        assertFalse(finish.findViewById(R.id.gross_weight).isFocusable());
        // its photo fails to upload: the last bill's slip is not sent for it
        QDG_URL.uploadImg = "http://127.0.0.1:1/upload/upload.do";
        try {
            photoFromCamera(main, finish.findViewById(R.id.fl_pound));
        } finally {
            QDG_URL.uploadImg = url;
        }
        positive(finish);
        // The slip uploaded for the previous bill is not reused, so submitting asks for a new one.
        assertEquals("请重新上传磅单照片", toast());
    }
}
