/*
 * Tests the vehicle-choice screen reached after login or from the main screen, and what binding a
 * vehicle changes: the server session's car_id, the stored user's plate, the push alias and the
 * start of TraceService. storedUser reads the one User row from the local greenDAO database, and
 * session takes the first server session, so both assume a single login. Further tests cover a
 * reload that drops a pick and an account that must register its first vehicle. They also cover
 * switching vehicle while the main screen stays open, the location-permission prompt that gates
 * tracking, and TraceService's start, switch and stop commands driven through a ServiceController.
 */
package com.garretia.qdg_oil.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.garretia.qdg_oil.AppTest;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.app.OilApplication;
import com.garretia.qdg_oil.baidu.TraceService;
import com.garretia.qdg_oil.db.User;
import com.garretia.qdg_oil.fragment.VehicleFragmentTest;
import com.github.dfqin.grantor.PermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VehicleChooseActivityTest extends AppTest {

    private static User storedUser() {
        // unique() expects at most one stored user, which holds because each test logs in a single
        // account.
        return OilApplication.getInstance().getDaoSession().getUserDao().queryBuilder().unique();
    }

    private static JSONObject session() {
        // The tests log in once, so the first session is the one the app is using.
        return server.state.sessions.values().iterator().next();
    }

    @Test
    public void choosingAVehicleBindsItAndOpensTheMainScreen() {
        VehicleChooseActivity choose = login(openLogin(), PHONE, PASSWORD);
        ListView list = choose.findViewById(R.id.lv_vehicle);
        // A row's texts are joined with newlines, each ending with one.
        assertEquals("鲁B12345\n默认：\n是\n", texts(row(list, 0)));
        click(choose, R.id.tv_choose_vehicle);
        assertEquals("请选择车辆", toast());
        // Choosing without a pick is refused in the app, so the server session stays unbound.
        assertNull(session().getString("car_id"));
        // a blacklisted vehicle is refused by the server and stays unbound
        server.state.cars.get(0).put("if_lock", "1");
        // The pick is made after the lock, so the request reaches the server and its refusal
        // message is what the toast shows.
        pick((ListView) choose.findViewById(R.id.lv_vehicle), 0);
        click(choose, R.id.tv_choose_vehicle);
        assertEquals("该车辆已被列入黑名单，不能使用", toast());
        assertNull(session().getString("car_id"));
        assertFalse(choose.isFinishing());

        pick((ListView) choose.findViewById(R.id.lv_vehicle), 1);
        click(choose, R.id.tv_choose_vehicle);
        // Binding the second vehicle sets its id in the session, its plate in the stored user and
        // the push alias.
        assertEquals("2", session().getString("car_id"));
        assertEquals("鲁B67890", storedUser().carNo);
        assertEquals("鲁B67890", JPushInterface.getAlias(choose));
        // The bind starts TraceService with isStart true and the chosen plate as carNo.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TraceService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("isStart", false));
        assertEquals("鲁B67890", service.getStringExtra("carNo"));
        assertTrue(choose.isFinishing());
        // The choice screen finishes and the main screen is what it starts next.
        next(MainActivity.class);
    }

    @Test
    public void aPullToRefreshDropsThePickOfTheOldList() throws Exception {
        VehicleChooseActivity choose = login(openLogin(), PHONE, PASSWORD);
        pick((ListView) choose.findViewById(R.id.lv_vehicle), 1);
        // The pick points at a row the reload removes, so after the pull nothing is chosen and
        // choosing is refused.
        server.state.cars.remove(1);
        refresh((SwipeRefreshLayout) choose.findViewById(R.id.vehicle_refresh));
        click(choose, R.id.tv_choose_vehicle);
        assertEquals("请选择车辆", toast());
        assertFalse(choose.isFinishing());
    }

    @Test
    public void anAccountWithoutVehiclesRegistersOneAndThenChoosesIt() throws Exception {
        // This account has no vehicles, so the login opens the registration screen directly.
        VehicleChooseActivity choose = login(openLogin(), "13800000002", PASSWORD);
        Intent register = startedIntent(VehicleRegisterActivity.class.getName());
        assertNotNull(register);
        VehicleRegisterActivity reg = start(VehicleRegisterActivity.class, register);
        VehicleFragmentTest.register(reg, "鲁B55555", false);
        // Registration ends with result code 668. Handing it back to the choice screen under
        // request code 666 reloads the list, which then holds the one new vehicle.
        assertEquals(668, shadowOf(reg).getResultCode());
        returnResult(reg, choose, 666);
        ListView list = choose.findViewById(R.id.lv_vehicle);
        assertEquals(1, list.getCount());
        pick((ListView) choose.findViewById(R.id.lv_vehicle), 0);
        click(choose, R.id.tv_choose_vehicle);
        assertEquals("鲁B55555", storedUser().carNo);
        next(MainActivity.class);
    }

    @Test
    public void switchingTheVehicleShowsTheNewVehiclesTaskAtHome() {
        JSONObject bill = new JSONObject();
        // A copy of the seeded bill is reassigned to vehicle 2 with its own id and plan number, so
        // each vehicle has its own task.
        bill.putAll(server.state.bills.get(0));
        bill.put("id", "9");
        bill.put("car_id", "2");
        bill.put("plan_no", "TH20261205009");
        server.state.bills.add(bill);
        MainActivity main = openMain();
        // destroyFinished clears the activities finished on the way to the main screen.
        destroyFinished();
        ViewPager pager = main.findViewById(R.id.viewPager_main);
        // Item 0 of the main pager is the home fragment, whose view is read before and after the
        // switch.
        View home = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertEquals("TH20261201001", text(home, R.id.tv_plan_no));
        mainTab(main, 2);
        click(main, R.id.tv_car_head);
        VehicleChooseActivity choose = next(VehicleChooseActivity.class);
        assertEquals("切换车辆", text(choose, R.id.actionBarTitle));
        // the bound vehicle cannot be picked again
        pick((ListView) choose.findViewById(R.id.lv_vehicle), 0);
        click(choose, R.id.tv_choose_vehicle);
        assertEquals("请选择车辆", toast());
        pick((ListView) choose.findViewById(R.id.lv_vehicle), 1);
        click(choose, R.id.tv_choose_vehicle);
        assertTrue(choose.isFinishing());
        // Switching from the main screen starts no new MainActivity; the existing home tab reloads
        // in place with the new vehicle's task and plate.
        assertNull(startedIntent(MainActivity.class.getName()));
        assertEquals("TH20261205009", text(home, R.id.tv_plan_no));
        assertEquals("鲁B67890", text(home, R.id.tv_car_no));
        assertEquals("鲁B67890", JPushInterface.getAlias(main));
    }

    @Test
    public void withoutLocationPermissionsBindingAsksAndTracksOnlyWhenAllowed() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        app.denyPermissions(location);
        LoginActivity first = openLogin();
        // remembered, so that the next start logs in again
        ((android.widget.CheckBox) first.findViewById(R.id.Login_Remember)).setChecked(true);
        // The remembered login lets the later openLogin skip the form and go straight to the
        // vehicle choice.
        VehicleChooseActivity choose = login(first, PHONE, PASSWORD);
        pick((ListView) choose.findViewById(R.id.lv_vehicle), 1);
        click(choose, R.id.tv_choose_vehicle);
        assertTrue(choose.isFinishing());
        PermissionActivity ask = next(PermissionActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        assertArrayEquals(location, request.requestedPermissions);
        // One of the two location permissions is denied, and that alone is enough to start no
        // tracking service.
        ask.onRequestPermissionsResult(request.requestCode, location,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(ask.isFinishing());
        assertNull(app.getNextStartedService());

        // the next start binds again and asks again; allowed, tracking starts for that plate
        openLogin();
        choose = next(VehicleChooseActivity.class);
        pick((ListView) choose.findViewById(R.id.lv_vehicle), 0);
        click(choose, R.id.tv_choose_vehicle);
        ask = next(PermissionActivity.class);
        request = shadowOf(ask).getLastRequestedPermission();
        // The permissions are granted in the shadow before the result is delivered, so any check
        // the app makes afterwards also sees them granted.
        app.grantPermissions(location);
        ask.onRequestPermissionsResult(request.requestCode, location,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent service = app.getNextStartedService();
        assertEquals(TraceService.class.getName(), service.getComponent().getClassName());
        assertEquals("鲁B12345", service.getStringExtra("carNo"));
    }

    @Test
    public void theTraceServiceTracksTheBoundVehicleUntilStopped() {
        openMain();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        OilApplication app = OilApplication.getInstance();
        // The service is built from the start intent that openMain produced, and start id 1 runs
        // it for the bound plate.
        ServiceController<TraceService> c = Robolectric.buildService(TraceService.class, start).create().startCommand(0, 1);
        assertTrue(app.isTraceStarted);
        assertTrue(app.isGatherStarted);
        assertEquals("鲁B12345", app.mTrace.getEntityName());
        // Both started flags are also written to trackConf, so they outlive the in-memory fields.
        assertTrue(app.trackConf.getBoolean("is_trace_started", false));
        assertTrue(app.trackConf.getBoolean("is_gather_started", false));

        // another vehicle: a new trace entity, still tracking
        c.withIntent(new Intent(start).putExtra("carNo", "鲁B67890")).startCommand(0, 2);
        assertEquals("鲁B67890", app.mTrace.getEntityName());
        assertEquals("鲁B67890", app.entityName);
        assertTrue(app.isTraceStarted && app.isGatherStarted);

        // isStart false stops both trace and gather, clears the stored flag, and the service stops
        // itself.
        c.withIntent(new Intent(start).putExtra("isStart", false)).startCommand(0, 3);
        assertFalse(app.isTraceStarted);
        assertFalse(app.isGatherStarted);
        assertFalse(app.trackConf.getBoolean("is_trace_started", true));
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
    }
}
