/*
 * Drives the home-page fragment and the task detail activity it opens against the test server's
 * state, on the main screen from AppTest. Each test sets up that state, then hosts a new HomePage
 * on the main activity with host(). It then acts through taps, typing and toasts and checks both
 * the screen and the bills the server holds. The home page, the driver list and the detail
 * activity share one server state, so a change made on one screen is asserted on another.
 */
package com.garretia.qdg_oil.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.garretia.qdg_oil.AppTest;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.CurrentTaskDetailActivity;
import com.garretia.qdg_oil.activity.DriverListActivity;
import com.garretia.qdg_oil.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The old home page of another version (D3) and the task detail page it opens (D4). */
public class HomePageTest extends AppTest {

    /** Adds the fragment to the main screen's FragmentManager, as MainActivity's pager adds its tabs. */
    static <F extends Fragment> F host(MainActivity main, F fragment) {
        // commitNow builds the fragment's view at once, so getView() is not null on return;
        // settle() then lets the page's requests finish before the caller reads any field.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return fragment;
    }

    private static ViewPager bannerPager(View page) {
        // The banner container's first child is its pager, and the adapter's count is the number
        // of ad pages it shows.
        return (ViewPager) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);
    }

    // D3: an ad reply without rows leaves the bundled ads
    @Test
    public void anAdReplyWithoutRowsLeavesTheBundledAds() throws Exception {
        serveOutsideHosts();
        // With no ad rows in the reply the count stays at the three bundled ads, not 3 + 0 added
        // from the service.
        server.state.ads = null;
        assertEquals(3, bannerPager(host(openMain(), new HomePage()).getView()).getAdapter().getCount());
    }

    // D3
    @Test
    public void theOldHomePageShowsTheVehicleTheTaskAndTheLocalDefaultDriver() throws Exception {
        serveOutsideHosts();
        MainActivity main = openMain();
        View page = host(main, new HomePage()).getView();

        // the three bundled ads and the ad service's two
        assertEquals(5, bannerPager(page).getAdapter().getCount());
        // The user-info failure view stays hidden because the vehicle lookup succeeded.
        assertFalse(shown(page, R.id.tv_user_info_fail));
        // Four fields joined with single spaces let one assertion check plate, phone, audit state
        // and vehicle type together.
        assertEquals("鲁B12345 13800000001 审核通过 危险品罐式货车", text(page, R.id.tv_car_no) + " "
                + text(page, R.id.tv_car_phone) + " " + text(page, R.id.tv_car_load_num) + " " + text(page, R.id.tv_car_type));
        String card = texts(page.findViewById(R.id.ll_home_task));
        // texts() joins the card's texts with newlines, so contains() checks labels and values in
        // their on-screen order.
        assertTrue(card, card.contains("指派\n提单号：\nTH20261201001\n作业区：\n区域：黄岛\n库区：黄岛油库区\n收货站：\n青岛市黄岛区加油站"));
        assertTrue(card, card.contains("确认状态：\n未确认\n状态：\n未确认\n过磅情况：\n未过磅"));

        // no local default driver: a tap on the empty area goes to the second tab
        assertTrue(shown(page, R.id.tv_default_driver_empty));
        click(page.findViewById(R.id.ll_default_driver_empty));
        // Item 1 of the main pager is the second tab, which the empty default-driver area switches
        // to.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager_main)).getCurrentItem());

        // a default set in the driver list shows here at once
        DriverListActivity drivers = start(DriverListActivity.class, new Intent());
        ListView list = drivers.findViewById(R.id.lv_driver_ya);
        // Ticking the default box on the second driver row sets that driver as default, and the
        // test makes no further call on the home page before checking it.
        click(row(list, 1).findViewById(R.id.cb_default_driver));
        assertFalse(shown(page, R.id.tv_default_driver_empty));
        assertEquals("王五 13900000004", text(page, R.id.tv_driver_name) + " " + text(page, R.id.tv_driver_phone));

        click(page.findViewById(R.id.ll_home_task));
        // next() returns the detail activity that the card tap started.
        CurrentTaskDetailActivity detail = next(CurrentTaskDetailActivity.class);
        assertEquals("TH20261201001", text(detail, R.id.tv_plan_no));
        assertEquals("青岛港油品储运公司", text(detail, R.id.tv_shipper_name));
    }

    // D4
    @Test
    public void aTaskIsRefusedOrAcceptedAndThenFinishedOnItsDetailPage() throws Exception {
        // Cloning bill 1 keeps the original unchanged while the copy, with id 5, its own plan
        // number and a later dispatch time, becomes the task shown after bill 1 is refused.
        JSONObject second = (JSONObject) bill("1").clone();
        second.putAll(JSONObject.parseObject("{\"id\":\"5\",\"plan_no\":\"TH20261202001\",\"dispatch_begin_time\":\"2026-12-02 08:00:00\"}"));
        server.state.bills.add(second);
        MainActivity main = openMain();
        View page = host(main, new HomePage()).getView();

        click(page.findViewById(R.id.ll_home_task));
        CurrentTaskDetailActivity detail = next(CurrentTaskDetailActivity.class);
        assertEquals("2 2", text(detail, R.id.tv_current_sort) + " " + text(detail, R.id.tv_vehicle_num));
        // Refusing with an empty note is rejected with a toast asking for the note.
        click(detail, R.id.btn_refuse);
        assertEquals("请输入备注内容", toast());
        type(detail, R.id.confirm_note, "车辆故障");
        click(detail, R.id.btn_refuse);
        assertEquals("拒单成功", toast());
        assertTrue(detail.isFinishing());
        // if_print "2" is what the refusal writes; accepting writes "1", as bill 5 shows below.
        assertEquals("2", bill("1").getString("if_print"));
        assertEquals("车辆故障", bill("1").getString("confirm_note"));

        // the home page follows: the next bill, accepted with the account's defaults
        assertEquals("TH20261202001", text(page, R.id.tv_plan_no));
        // After the refusal the home page shows bill 5, and its card opens a new detail activity.
        click(page.findViewById(R.id.ll_home_task));
        detail = next(CurrentTaskDetailActivity.class);
        click(detail, R.id.btn_accept);
        assertTrue(shown(detail.getWindow().getDecorView(), R.id.accept_configure_layout));
        assertEquals("鲁B1234挂 32 张三 钱七", text(detail, R.id.et_trailer) + " " + text(detail, R.id.plan_tonTxt)
                + " " + text(detail, R.id.et_driver) + " " + text(detail, R.id.et_escort));
        // 35.5 is above the 35-ton limit, so confirm is refused.
        type(detail, R.id.plan_tonTxt, "35.5");
        click(detail, R.id.btn_confirm);
        assertEquals("预提吨数不能大于35吨", toast());
        // A lone "." has no digits and fails the number check.
        type(detail, R.id.plan_tonTxt, ".");
        click(detail, R.id.btn_confirm);
        assertEquals("请输入正确的预提吨数", toast());
        type(detail, R.id.plan_tonTxt, "32");
        click(detail, R.id.btn_confirm);
        // Even with a valid 32 the confirm waits for the safety-terms checkbox.
        assertEquals("请阅读并同意油品运输安全条款", toast());
        ((CheckBox) detail.findViewById(R.id.cb_travel_article)).setChecked(true);
        click(detail, R.id.btn_confirm);
        assertEquals("接单成功", toast());
        assertTrue(detail.isFinishing());
        // The accepted bill takes the account's default trailer, driver and escort ids, and the
        // typed 32 comes back as "32.0".
        assertEquals("1 1 1 5 32.0", bill("5").getString("if_print") + " " + bill("5").getString("trailer_id") + " "
                + bill("5").getString("driver_id") + " " + bill("5").getString("escort_id") + " " + bill("5").getString("plan_ton"));

        // finished with weights and the pound slip
        assertEquals("接单", text(page, R.id.tv_confirm_result));
        click(page.findViewById(R.id.ll_home_task));
        detail = next(CurrentTaskDetailActivity.class);
        // The first save stores gross and net weight but leaves the bill open, so if_bill_end
        // stays "0".
        type(detail, R.id.gross_weight_first, "45000");
        type(detail, R.id.net_weight_first, "30000");
        click(detail, R.id.btn_save_first);
        assertEquals("45000 30000 0", bill("5").getString("gross_weight") + " " + bill("5").getString("net_weight")
                + " " + bill("5").getString("if_bill_end"));
        assertEquals("45000 30000", text(detail, R.id.gross_weight) + " " + text(detail, R.id.net_weight));
        type(detail, R.id.reach_weightTxt, "29950");
        click(detail, R.id.btn_finish_bill);
        // A reach weight alone cannot finish the bill without a pound-slip photo.
        assertEquals("请上传磅单照片", toast());
        photoFromCamera(detail, R.id.fl_pound);
        click(detail, R.id.btn_finish_bill);
        assertEquals("提交成功", toast());
        assertTrue(detail.isFinishing());
        assertEquals("1 1 29950", bill("5").getString("if_bill_end") + " " + bill("5").getString("end_type") + " "
                + bill("5").getString("reach_tare_weight"));
        assertTrue(server.state.files.containsKey(bill("5").getString("bill_pound_url").replaceAll("^https?://[^/]+", "")));
        // With both bills refused or finished the home page shows its empty layout.
        assertTrue(shown(page, R.id.rl_homepage_empty));
    }
}
