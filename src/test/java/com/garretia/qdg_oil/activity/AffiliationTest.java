/*
 * Drives the affiliation screens from login through the vehicle's records list, the fleet search
 * and application, and the action buttons on each row. Every test checks both what the screen
 * shows and what ends up in server.state.affiliations. To act as the fleet's side, tests change
 * the server records directly and then make the screen reload by a pull or a tap. openRecords(0)
 * opens a vehicle with three seeded records and openRecords(1) one with none, and the tests rely
 * on those counts.
 */
package com.garretia.qdg_oil.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garretia.qdg_oil.AppTest;
import com.garretia.qdg_oil.R;

import org.junit.Test;

import static backend.State.filter;
import static backend.State.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J37-J41: the affiliation records, applying to join a fleet, answering a fleet, leaving, arbitration. */
public class AffiliationTest extends AppTest {

    /** From the start: log in, choose the given vehicle, tab 我的, 挂靠管理. */
    private AffiliatedManageActivity openRecords(int vehicle) {
        // The vehicle row picked here decides whose records the list loads: index 0 has three,
        // index 1 none.
        VehicleChooseActivity choose = login(openLogin(), PHONE, PASSWORD);
        ListView cars = choose.findViewById(R.id.lv_vehicle);
        pick(cars, vehicle);
        click(choose, R.id.tv_choose_vehicle);
        MainActivity main = next(MainActivity.class);
        // Tab index 2 is the one holding the affiliation entry that is clicked next.
        mainTab(main, 2);
        click(main, R.id.tv_affiliated_manage);
        return next(AffiliatedManageActivity.class);
    }

    private static ListView list(AffiliatedManageActivity a) {
        return a.findViewById(R.id.lv_guakao);
    }

    private static String barTitle(BaseActivity a) {
        // The title is read from the custom action bar view, not from the activity title.
        return text(a.getSupportActionBar().getCustomView(), R.id.actionBarTitle);
    }

    /** Taps a row's button, agrees to the question asked, and returns the outcome shown. */
    private static String answer(View row, int button, String question) {
        // The first alert must ask the expected question; confirming it sends the request, and the
        // next alert title is the outcome returned. Callers confirm once more to dismiss that
        // outcome.
        click(row.findViewById(button));
        assertEquals(question, alertTitle());
        confirm();
        return alertTitle();
    }

    private static JSONObject record(String id) {
        // This is the server's copy, so changing it reaches the screen only after a reload.
        return find(server.state.affiliations, "id", id);
    }

    @Test
    public void theRecordsShowEachStatusWithItsActionsAndAPullReloadsThem() throws Exception {
        AffiliatedManageActivity a = openRecords(0);
        assertEquals("挂靠管理", barTitle(a));
        assertEquals("申请", a.rightTextView.getText().toString());
        ListView list = list(a);
        // In order, the three rows are a PC-sourced request awaiting the owner, a fleet already
        // joined, and a refused leave request.
        assertEquals(3, list.getCount());

        View pc = shownRow(list, 0);
        // The expected string pins labels and values one per line, in screen order, ending with
        // the row's refuse and agree buttons.
        assertEquals("车队：\n青岛顺达物流车队\n申请类型：\n挂靠\n申请时间：\n26-12-10 14:00\n申请来源：\nPC\n车辆类型：\n挂靠\n"
                + "车队审核：\n通过\n审核时间：\n26-12-10 14:00\n车主确认：\n未确认\n确认时间：\n拒绝\n同意\n", texts(pc));
        View joined = shownRow(list, 1);
        assertEquals("青岛海运危化品车队", text(joined, R.id.tv_applicant));
        assertEquals("通过", text(joined, R.id.tv_audit_status));
        assertTrue(shown(joined, R.id.rl_bind));
        assertFalse(shown(joined, R.id.rl_unbinding));
        View leave = shownRow(list, 2);
        assertEquals("解挂", text(leave, R.id.tv_apply_type));
        assertEquals("拒绝", text(leave, R.id.tv_if_confirm));
        assertTrue(shown(leave, R.id.rl_apply_arbitration));
        assertEquals("申请仲裁", text(leave, R.id.tv_apply_arbitration));
        assertFalse(shown(leave, R.id.rl_bind));

        // the fleet answers on its side: a pull shows it
        record("3").put("audit_status", "2");
        // The list is scrolled to the top first, because a swipe-refresh layout starts refreshing
        // only when its child cannot scroll up.
        list.setSelection(0);
        settle();
        SwipeRefreshLayout refresh = a.findViewById(R.id.car_guakao_refresh);
        // The drag only starts the spinner. The old row stays on screen until refresh(...) lets
        // the reload complete.
        drag(refresh, 400);
        assertTrue(refresh.isRefreshing());
        assertEquals("未确认", text(shownRow(list, 0), R.id.tv_audit_status));
        refresh(refresh);
        assertEquals("拒绝", text(shownRow(list, 0), R.id.tv_audit_status));
        // After the fleet's refusal the row no longer offers the owner's confirm panel.
        assertFalse(shown(shownRow(list, 0), R.id.rl_unbinding));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void theEmptyPanelReloadsWhenTappedAndAPullAfterTheSessionLapsedSendsToLogin() throws Exception {
        AffiliatedManageActivity a = openRecords(1);
        assertTrue(a.findViewById(R.id.rl_guakao_empty).isShown());
        // Record 3 is cloned and re-keyed to id 9 and car 2, giving vehicle 1 a pending fleet
        // request without touching the original.
        JSONObject request = (JSONObject) record("3").clone();
        request.put("id", "9");
        request.put("car_id", "2");
        server.state.affiliations.add(request);
        // Tapping the empty panel reloads. With one record now present, the panel hides and the
        // row shows its confirm panel.
        click(a, R.id.rl_guakao_empty);
        assertFalse(a.findViewById(R.id.rl_guakao_empty).isShown());
        assertTrue(shown(shownRow(list(a), 0), R.id.rl_unbinding));

        // With every server session cleared, the next reload is rejected as expired. The screen
        // shows the toast, stops the spinner, starts login and finishes.
        server.state.sessions.clear();
        SwipeRefreshLayout refresh = a.findViewById(R.id.car_guakao_refresh);
        drag(refresh, 400);
        refresh(refresh);
        assertEquals("登录已过期，请重新登录", toast());
        assertFalse(refresh.isRefreshing());
        assertTrue(startedIntent(LoginActivity.class.getName()) != null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void anApplicationToAFleetAppearsInTheRecords() {
        AffiliatedManageActivity a = openRecords(1);
        // Vehicle 1 starts with no records, so the empty panel and its tap-to-refresh hint are
        // shown.
        assertEquals(0, list(a).getCount());
        assertTrue(a.findViewById(R.id.rl_guakao_empty).isShown());
        assertEquals("暂无数据，可点击刷新", text(a, R.id.tv_list_empty));

        click(a.rightTextView);
        ApplyAffiliationActivity apply = next(ApplyAffiliationActivity.class);
        assertEquals("申请挂靠", barTitle(apply));
        // An empty fleet name only raises a toast. A name matching no fleet shows the empty panel
        // instead of a list.
        click(apply, R.id.ib_search);
        assertEquals("请输入车队名称", toast());
        type(apply, R.id.et_fleet_name, "烟台");
        click(apply, R.id.ib_search);
        assertTrue(apply.findViewById(R.id.rl_fleet_empty).isShown());
        assertEquals("查询结果为空", text(apply, R.id.tv_list_empty));

        type(apply, R.id.et_fleet_name, "青岛");
        click(apply, R.id.ib_search);
        ListView fleets = apply.findViewById(R.id.lv_fleet);
        // The query matches two fleets, and the second row is the one applied to.
        assertEquals(2, fleets.getCount());
        View fleet = fleets.getChildAt(1);
        assertEquals("车队名称：\n青岛海运危化品车队\n联系人：\n林经理\n联系电话：\n13700000002\n地址：\n青岛市黄岛区江山中路8号\n申请挂靠\n",
                texts(fleet));
        click(fleet.findViewById(R.id.tv_apply));
        AlertDialog choice = (AlertDialog) dialog();
        ((RadioButton) ((RadioGroup) choice.findViewById(R.id.rg_apply_type)).getChildAt(1)).setChecked(true);
        click(choice.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("申请已提交，请等待车队审核", toast());
        assertTrue(apply.isFinishing());

        // This is the only record for car 2. apply_type "0" marks a join request, while the leave
        // request in a later test stores "1".
        JSONObject added = filter(server.state.affiliations, "car_id", "2").get(0);
        assertEquals("2", added.getString("owner_corp_id"));
        assertEquals("0", added.getString("apply_type"));
        assertEquals("1", added.getString("car_type"));
        // The records list reloaded once the apply screen finished, and shows the new APP-sourced
        // request as unreviewed, without the bind panel.
        assertEquals(1, list(a).getCount());
        assertFalse(a.findViewById(R.id.rl_guakao_empty).isShown());
        View shown = shownRow(list(a), 0);
        assertEquals("青岛海运危化品车队", text(shown, R.id.tv_applicant));
        assertEquals("APP", text(shown, R.id.tv_apply_com));
        assertEquals("未审核", text(shown, R.id.tv_if_confirm));
        assertFalse(shown(shown, R.id.rl_bind));
    }

    @Test
    public void aFleetTheVehicleIsAlreadyInRefusesItsApplication() {
        AffiliatedManageActivity a = openRecords(0);
        click(a.rightTextView);
        ApplyAffiliationActivity apply = next(ApplyAffiliationActivity.class);
        type(apply, R.id.et_fleet_name, "海运");
        click(apply, R.id.ib_search);
        click(((ListView) apply.findViewById(R.id.lv_fleet)).getChildAt(0).findViewById(R.id.tv_apply));
        // The default choice is submitted for a fleet vehicle 0 already belongs to. The refusal
        // comes back as an alert, the apply screen stays open, and the record count stays 3.
        click(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("该车辆已挂靠该车队或申请正在审核中", alertTitle());
        assertFalse(apply.isFinishing());
        assertEquals(3, server.state.affiliations.size());
    }

    @Test
    public void theOwnerAgreesToAFleetsRequestAfterCancellingARefusal() {
        AffiliatedManageActivity a = openRecords(0);
        View pc = shownRow(list(a), 0);
        click(pc.findViewById(R.id.tv_refuse));
        assertEquals("您确定要拒绝该车队的申请吗？", alertTitle());
        // Cancelling the refusal question sends nothing, so audit_status is still "0".
        click(dialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button));
        assertEquals("0", record("3").getString("audit_status"));

        // Agreeing sets audit_status to "1". After the outcome is dismissed, the reloaded row
        // shows the passed status and the bind panel.
        assertEquals("已同意该车队的申请", answer(pc, R.id.tv_agree, "您确定要同意该车队的申请吗？"));
        assertEquals("1", record("3").getString("audit_status"));
        confirm();
        View shown = shownRow(list(a), 0);
        assertEquals("通过", text(shown, R.id.tv_audit_status));
        assertFalse(shown(shown, R.id.rl_unbinding));
        assertTrue(shown(shown, R.id.rl_bind));
    }

    @Test
    public void aLeaveRequestIsListedAndCannotBeSentTwice() {
        AffiliatedManageActivity a = openRecords(0);
        // Row 1 is the joined fleet. Its leave request becomes record 4 with apply_type "1", and
        // the reloaded list shows four rows with the new request first.
        assertEquals("解挂申请已提交", answer(shownRow(list(a), 1), R.id.tv_cancel_bind, "您确定要申请解挂吗？"));
        confirm();
        ListView list = list(a);
        assertEquals(4, list.getCount());
        View leave = shownRow(list, 0);
        assertEquals("青岛海运危化品车队", text(leave, R.id.tv_applicant));
        assertEquals("解挂", text(leave, R.id.tv_apply_type));
        assertEquals("未审核", text(leave, R.id.tv_if_confirm));
        assertTrue(shown(leave, R.id.rl_apply_arbitration));
        JSONObject added = record("4");
        assertEquals("1", added.getString("apply_type"));
        assertEquals("2", added.getString("owner_corp_id"));

        // After the new row was inserted at the top, row 2 is the same joined fleet. A second
        // leave request gets a different outcome and adds no fifth record.
        assertEquals("已提交解挂申请，请等待审核", answer(shownRow(list, 2), R.id.tv_cancel_bind, "您确定要申请解挂吗？"));
        confirm();
        assertEquals(4, server.state.affiliations.size());
    }

    @Test
    public void anArbitrationRequestedReadsSoAndCannotBeRequestedAgain() {
        AffiliatedManageActivity a = openRecords(0);
        // Row 2 holds the refused leave record with id 1. Requesting arbitration sets
        // if_arbitration to "1", and the reloaded button shows the requested text and is disabled.
        assertEquals("仲裁申请已提交", answer(shownRow(list(a), 2), R.id.tv_apply_arbitration, "您确定要申请仲裁吗？"));
        assertEquals("1", record("1").getString("if_arbitration"));
        confirm();
        TextView button = shownRow(list(a), 2).findViewById(R.id.tv_apply_arbitration);
        assertEquals("已申请仲裁", button.getText().toString());
        assertFalse(button.isEnabled());
    }
}
