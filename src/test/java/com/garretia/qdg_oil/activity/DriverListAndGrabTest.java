/*
 * Starts driver and grab screens directly, with the extras their callers would give, and checks
 * them against the server state and the app's local driver table. That table holds at most the one
 * default driver these tests set. Helpers add a fragment to the main screen, read the local table,
 * build a grab intent from the first seeded grab task, and run a chooser screen through to the
 * result it returns. Tests change server.state between starts and reloads, so each screen reflects
 * only the changes made before it loaded.
 */
package com.garretia.qdg_oil.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.garretia.qdg_oil.AppTest;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.viewbigimage.ViewBigImageActivity;
import com.garretia.qdg_oil.adapter.PalletRecyViewAdapter;
import com.garretia.qdg_oil.app.OilApplication;
import com.garretia.qdg_oil.bean.DriverTask;
import com.garretia.qdg_oil.bean.EventBusDriver;
import com.garretia.qdg_oil.bean.EventBusPalletFilter;
import com.garretia.qdg_oil.db.Driver;
import com.garretia.qdg_oil.fragment.DriverFragment;
import com.garretia.qdg_oil.fragment.PalletFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static backend.State.filter;
import static backend.State.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Screens of another version nothing in the app reaches: the driver list with its local default
 * (D1), the unsynced-driver dialog (D2), the grab market and its detail page (D5), the grab with a
 * pick-up date and a driver (D6), each started as its own callers start it.
 */
public class DriverListAndGrabTest extends AppTest {

    /** Shows the fragment on the main screen as a pager shows its first page: marked visible, then added. */
    private static <F extends Fragment> F showTab(MainActivity main, F fragment) {
        fragment.setUserVisibleHint(true);
        // commitNow adds the fragment synchronously, and settle then runs its pending work, so
        // getView and the first load are ready on return.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return fragment;
    }

    private static List<Driver> localDrivers() {
        // Reads every stored row. In these tests that is the one default driver, or nothing.
        return OilApplication.getInstance().getDaoSession().getDriverDao().loadAll();
    }

    /** The seeded grab-pool task, as the market list's row holds it. */
    private static Intent withGrabTask(Class<?> cls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // The task is converted when the intent is built, so server changes made afterwards reach
        // only intents built later.
        intent.putExtra("task_detail", JSON.toJavaObject(server.state.grabTasks.get(0), DriverTask.class));
        return intent;
    }

    /** Taps a chooser field, picks the row in the chooser it opens and hands the choice back. */
    private <T extends Activity> void choose(Activity parent, int field, Class<T> chooser, int list, int row, int button, int code) {
        click(parent, field);
        T c = next(chooser);
        ListView lv = c.findViewById(list);
        pick(lv, row);
        click(c, button);
        returnResult(c, parent, code);
    }

    // D1
    @Test
    public void aDriverBecomesTheLocalDefaultAndAnotherIsDeleted() {
        openMain();
        DriverListActivity drivers = start(DriverListActivity.class, new Intent());
        ListView list = drivers.findViewById(R.id.lv_driver_ya);
        assertEquals("张三\n13800000001\n审核通过\n默认\n编辑\n删除\n", texts(row(list, 0)));
        assertEquals("王五\n13900000004\n审核通过\n默认\n编辑\n删除\n", texts(row(list, 1)));

        click(drivers.rightTextView);
        assertTrue(startedIntent(DriverAddActivity.class.getName()) != null);
        // Checking row 1 stores exactly one local row, holding driver id 4 and car "1".
        click(row(list, 1).findViewById(R.id.cb_default_driver));
        assertEquals("默认司机设置成功", toast());
        assertEquals(1, localDrivers().size());
        assertEquals(4, localDrivers().get(0).driver_id);
        assertEquals("1", localDrivers().get(0).car_id);
        View wang = row(list, 1);
        assertTrue(((CheckBox) wang.findViewById(R.id.cb_default_driver)).isChecked());
        // scrolled, the list binds 张三 into 王五's checked row: 王五 stays the default
        list.getAdapter().getView(0, wang, list);
        assertEquals(1, localDrivers().size());

        // Deleting the account's own driver is refused after confirming. Deleting row 1 removes
        // its server relation, and also the local default row that pointed at it.
        click(row(list, 0).findViewById(R.id.et_delete));
        assertEquals("请确认是否要删除该司机？", alertTitle());
        confirm();
        assertEquals("不能删除本人", alertTitle());
        confirm();
        click(row(list, 1).findViewById(R.id.et_delete));
        confirm();
        assertEquals("删除成功", alertTitle());
        confirm();
        assertEquals(1, list.getAdapter().getCount());
        assertNull(find(filter(server.state.relations, "account_id", "1"), "driver_id", "4"));
        assertTrue(localDrivers().isEmpty());

        // Edit passes the driver along under driver_info, and tapping the row itself opens the
        // detail screen.
        click(row(list, 0).findViewById(R.id.et_edit));
        assertTrue(startedIntent(DriverEditActivity.class.getName()).hasExtra("driver_info"));
        pick(list, 0);
        DriverInfoActivity info = next(DriverInfoActivity.class);
        assertEquals("张三 370202199001011237 已通过 否", text(info, R.id.tv_name) + " " + text(info, R.id.tv_idcard)
                + " " + text(info, R.id.tv_review_status) + " " + text(info, R.id.tv_is_black));
        // The license image opens the viewer at position 3, and the URL at that position is this
        // driver's license photo.
        click(info, R.id.iv_drive);
        Intent photos = startedIntent(ViewBigImageActivity.class.getName());
        assertEquals(3, photos.getIntExtra("position", -1));
        assertEquals(find(server.state.persons, "id", "1").getString("driver_license_photo_url"),
                photos.getStringArrayListExtra("imageUri").get(3));
    }

    // D1: an empty list's panel goes once a refresh brings drivers
    @Test
    public void aRefreshThatBringsDriversHidesTheEmptyPanel() throws Exception {
        openMain();
        // Account 1's relation_type "0" relations are removed so the list opens empty, then
        // restored before the refresh that fills it.
        List<com.alibaba.fastjson.JSONObject> mine = filter(filter(server.state.relations, "account_id", "1"), "relation_type", "0");
        server.state.relations.removeAll(mine);
        DriverListActivity drivers = start(DriverListActivity.class, new Intent());
        assertTrue(shown(drivers, R.id.rl_escort_empty));
        server.state.relations.addAll(mine);
        refresh((android.support.v4.widget.SwipeRefreshLayout) drivers.findViewById(R.id.driver_refresh));
        assertEquals(2, ((ListView) drivers.findViewById(R.id.lv_driver_ya)).getCount());
        assertFalse(shown(drivers, R.id.rl_escort_empty));
    }

    // D1: the old driver tab
    @Test
    public void theDriverTabListsTheDriversAndOpensAddAndDetails() {
        DriverFragment tab = showTab(openMain(), new DriverFragment());
        ListView list = tab.getView().findViewById(R.id.lv_driver);
        assertEquals(2, list.getAdapter().getCount());
        click(tab.getView().findViewById(R.id.tv_add_driver));
        assertTrue(startedIntent(DriverAddActivity.class.getName()) != null);
        pick(list, 1);
        assertEquals("13900000004", text(next(DriverInfoActivity.class), R.id.tv_phone));
    }

    // D2
    @Test
    public void theUnsyncedDriverDialogListsThemForAPasswordAndClosesWhenNoneIsLeft() {
        openMain();
        DriverDialogActivity dialog = start(DriverDialogActivity.class, new Intent());
        // Close finishes the dialog. Reopened, it lists one unsynced driver with default and
        // delete hidden, and edit asks for a password through ifEditPwd.
        click(dialog, R.id.iv_close);
        assertTrue(dialog.isFinishing());
        dialog = start(DriverDialogActivity.class, new Intent());
        ListView list = dialog.findViewById(R.id.lv_driver);
        assertEquals(1, list.getAdapter().getCount());
        View wang = row(list, 0);
        assertEquals(View.GONE, wang.findViewById(R.id.cb_default_driver).getVisibility());
        assertEquals(View.GONE, wang.findViewById(R.id.et_delete).getVisibility());
        click(wang.findViewById(R.id.et_edit));
        assertTrue(startedIntent(DriverEditActivity.class.getName()).getBooleanExtra("ifEditPwd", false));

        // a synced driver (given a password) drops out; the dialog closes when the list is empty
        find(server.state.persons, "id", "4").put("password", "Abc12345");
        EventBusDriver synced = new EventBusDriver(true);
        synced.setSyncDriver(true);
        EventBus.getDefault().post(synced);
        settle();
        assertTrue(dialog.isFinishing());
    }

    // D5
    @Test
    public void theGrabMarketShowsAndItsDetailPageChecksTheGrab() {
        MainActivity main = openMain();
        PalletFragment market = showTab(main, new PalletFragment());
        // The error image stays hidden after a successful load, and both seeded tasks are listed.
        assertEquals(View.GONE, market.getView().findViewById(R.id.iv_pallet_error).getVisibility());
        RecyclerView tasks = market.getView().findViewById(R.id.lv_pallet);
        assertEquals(2, tasks.getAdapter().getItemCount());
        // the filter dialog searches by the unloading place
        EventBus.getDefault().post(new EventBusPalletFilter());
        settle();
        ((EditText) dialog().findViewById(R.id.et_unload_place)).setText("胶州");
        click(dialog().findViewById(R.id.robSearchBtn));
        assertEquals(1, tasks.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, market.getView().findViewById(R.id.iv_pallet_empty).getVisibility());

        OilDriverRobDetailActivity detail = start(OilDriverRobDetailActivity.class, withGrabTask(OilDriverRobDetailActivity.class));
        // The fields are read from the seeded task; its total of 300 and rest of 120 are shown as
        // given.
        assertEquals("青岛港油品储运公司 柴油 85 300 120 黄岛黄岛油库区 平度市加油站", text(detail, R.id.tv_send_corp) + " "
                + text(detail, R.id.tv_cargo_name) + " " + text(detail, R.id.tv_cargo_price) + " " + text(detail, R.id.tv_task_total)
                + " " + text(detail, R.id.tv_task_reset) + " " + text(detail, R.id.tv_load_place) + " " + text(detail, R.id.tv_delivery_place));
        assertEquals("13800000001", text(detail, R.id.carnumTxt));
        assertTrue(text(detail, R.id.restTimeTxt), text(detail, R.id.restTimeTxt).startsWith("距离任务结束还剩："));
        assertEquals("抢单", text(detail, R.id.robOrderBtn));

        click(detail, R.id.robOrderBtn);
        // The grab checks fire in this order: trailer, tonnage, escort, terms, and then whether
        // the tonnage parses.
        assertEquals("请选择车挂", toast());
        choose(detail, R.id.et_trailer, TrailerChooseActivity.class, R.id.lv_trailer, 0, R.id.tv_choose_trailer, 5);
        assertEquals("鲁B1234挂", text(detail, R.id.et_trailer));
        click(detail, R.id.robOrderBtn);
        assertEquals("预提吨数不能为空", toast());
        type(detail, R.id.plan_tonTxt, "20");
        choose(detail, R.id.driverTxt, DriverChooseActivity.class, R.id.lv_driver, 1, R.id.tv_choose_driver, 4);
        click(detail, R.id.robOrderBtn);
        assertEquals("请选择押运员", toast());
        choose(detail, R.id.et_escort, DriverChooseActivity.class, R.id.lv_driver, 0, R.id.tv_choose_driver, 6);
        assertEquals("王五 钱七", text(detail, R.id.driverTxt) + " " + text(detail, R.id.et_escort));
        click(detail, R.id.robOrderBtn);
        assertEquals("请阅读并同意安全运输条款", toast());
        ((CheckBox) detail.findViewById(R.id.mychecked)).setChecked(true);
        // "." passes the empty check but is not a number, so only the format message appears.
        type(detail, R.id.plan_tonTxt, ".");
        click(detail, R.id.robOrderBtn);
        assertEquals("请输入正确的预提吨数", toast());

        // no rest left: the page turns the button off
        server.state.grabTasks.get(0).put("task_rest", "0");
        detail = start(OilDriverRobDetailActivity.class, withGrabTask(OilDriverRobDetailActivity.class));
        assertFalse(detail.findViewById(R.id.robOrderBtn).isEnabled());
        assertEquals("剩余量为0", text(detail, R.id.robOrderBtn));
        // an empty rest counts as none left
        server.state.grabTasks.get(0).put("task_rest", "");
        detail = start(OilDriverRobDetailActivity.class, withGrabTask(OilDriverRobDetailActivity.class));
        click(detail, R.id.robOrderBtn);
        assertEquals("剩余量为空", toast());
    }

    // D5: a task not yet open counts down to its start, then to its end; a closed page stops counting
    @Test
    public void theGrabPageCountsDownToTheStartThenToTheEnd() {
        openMain();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The start is 60 seconds ahead and the end 120 seconds ahead. After 65 seconds the
        // countdown targets the end, and after 120 more the task has ended and the button is off.
        server.state.grabTasks.get(0).put("dispatch_begin_time", f.format(new Date(System.currentTimeMillis() + 60000)));
        server.state.grabTasks.get(0).put("dispatch_end_time", f.format(new Date(System.currentTimeMillis() + 120000)));
        OilDriverRobDetailActivity detail = start(OilDriverRobDetailActivity.class, withGrabTask(OilDriverRobDetailActivity.class));
        assertTrue(text(detail, R.id.restTimeTxt).startsWith("距离抢单开始还剩："));
        waitMs(65000);
        assertTrue(text(detail, R.id.restTimeTxt), text(detail, R.id.restTimeTxt).startsWith("距离任务结束还剩："));
        waitMs(120000);
        assertEquals("任务已结束", text(detail, R.id.robOrderBtn));
        assertFalse(detail.findViewById(R.id.robOrderBtn).isEnabled());

        detail = start(OilDriverRobDetailActivity.class, withGrabTask(OilDriverRobDetailActivity.class));
        // Once the page is finished and destroyed its countdown text stops changing: it is
        // identical 5 seconds later.
        detail.finish();
        destroyFinished();
        String left = text(detail, R.id.restTimeTxt);
        waitMs(5000);
        assertEquals(left, text(detail, R.id.restTimeTxt));
    }

    // D5: a market row's grab panel opens on 抢单 and checks the tonnage and the default driver
    @Test
    public void aMarketRowOpensItsGrabPanelAndChecksTheTonnageAndTheDefaultDriver() {
        MainActivity main = openMain();
        ListView drivers = start(DriverListActivity.class, new Intent()).findViewById(R.id.lv_driver_ya);
        View wang = row(drivers, 1).findViewById(R.id.cb_default_driver);
        // The driver with id 4 becomes the local default first, so the row built below names that
        // driver.
        click(wang);
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        // The market adapter is hosted in a standalone list added over the main screen, holding
        // just the first grab task.
        list.setAdapter(new PalletRecyViewAdapter(main, Collections.singletonList(
                JSON.toJavaObject(server.state.grabTasks.get(0), DriverTask.class))));
        main.addContentView(list, new ViewGroup.LayoutParams(-1, -1));
        settle();
        View row = list.getChildAt(0);
        assertEquals("王五/13900000004", text(row, R.id.tv_driver_choose));
        assertEquals(View.GONE, row.findViewById(R.id.hint_image).getVisibility());
        click(row.findViewById(R.id.tv_grab_single));
        assertEquals(View.VISIBLE, row.findViewById(R.id.hint_image).getVisibility());

        ((EditText) row.findViewById(R.id.et_pick_goods)).setText(".");
        click(row.findViewById(R.id.tv_confirm_grab));
        assertEquals("配载吨数必须大于0", toast());
        // the grab names the row's task: 20 of its rest are taken
        String rest = server.state.grabTasks.get(0).getString("task_rest");
        ((EditText) row.findViewById(R.id.et_pick_goods)).setText("20");
        click(row.findViewById(R.id.tv_confirm_grab));
        assertEquals("抢单成功", toast());
        // The server's rest for that task drops by exactly 20, for example 120 to 100.
        assertEquals(Double.parseDouble(rest) - 20, server.state.grabTasks.get(0).getDoubleValue("task_rest"), 0);

        // the default is taken off: the row, bound again, names no driver
        click(wang);
        assertTrue(localDrivers().isEmpty());
        click(row.findViewById(R.id.tv_grab_single));
        click(row.findViewById(R.id.tv_grab_single));
        ((EditText) row.findViewById(R.id.et_pick_goods)).setText("20");
        click(row.findViewById(R.id.tv_confirm_grab));
        assertEquals("请设置默认司机", toast());
    }

    // D6
    @Test
    public void aGrabIsSentWithAPickUpDateAndAChosenDriver() {
        openMain();
        DriverTaskDetailActivity task = start(DriverTaskDetailActivity.class, withGrabTask(DriverTaskDetailActivity.class));
        assertEquals("黄岛黄岛油库区", text(task, R.id.tv_load_place));
        click(task, R.id.btn_grab_single);
        // The tonnage checks here run empty, then zero, then unparseable, and only after those is
        // a missing driver reported.
        assertEquals("请输入配载吨数", toast());
        type(task, R.id.edit_load_num, "0");
        click(task, R.id.btn_grab_single);
        assertEquals("配载吨数必须大于0", toast());
        type(task, R.id.edit_load_num, ".");
        click(task, R.id.btn_grab_single);
        assertEquals("请输入正确的配载吨数", toast());
        type(task, R.id.edit_load_num, "20");
        click(task, R.id.btn_grab_single);
        assertEquals("请选择司机", toast());

        click(task, R.id.et_pick_goods);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePicker months are zero-based, so month index 11 is shown as month 12 in the field.
        picker.getDatePicker().updateDate(2026, 11, 20);
        click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        assertEquals("2026-12-20", text(task, R.id.et_pick_goods));
        choose(task, R.id.et_driver_choose, DriverChooseActivity.class, R.id.lv_driver, 0, R.id.tv_choose_driver, 4);
        assertEquals("张三/13800000001", text(task, R.id.et_driver_choose));

        // the grab names its task: 20 of its rest of 120 are taken
        click(task, R.id.btn_grab_single);
        assertEquals("抢单成功", toast());
        assertTrue(task.isFinishing());
        // The rest is kept as a string: 120 minus the 20 grabbed is stored as "100".
        assertEquals("100", server.state.grabTasks.get(0).getString("task_rest"));
    }
}
