/*
 * Exercises login and account flows against the test server. It covers field checks, a seeded
 * account reaching the vehicle chooser, an unfinished registration routed to the driver form,
 * remembered accounts in a popup, automatic re-login at start, account retrieval by ID number, the
 * password-reset web page, logout and session expiry. Accounts are kept as User rows in the app's
 * DAO session, read through users(), and tests check both these rows and server.state.sessions
 * after each step.
 */
package com.garretia.qdg_oil.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garretia.qdg_oil.AppTest;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.app.OilApplication;
import com.garretia.qdg_oil.baidu.TraceService;
import com.garretia.qdg_oil.bean.DriverInfo;
import com.garretia.qdg_oil.db.User;
import com.garretia.qdg_oil.db.UserDao;
import com.garretia.qdg_oil.fragment.MineFragment;
import com.garretia.qdg_oil.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    /**
     * Reaches the User table through the application's DAO session, so rows written by the screens
     * are the ones read here.
     */
    private static UserDao users() {
        return OilApplication.getInstance().getDaoSession().getUserDao();
    }

    @Test
    public void aSeededAccountLogsInAndChoosesItsVehicle() {
        LoginActivity login = openLogin();
        // sentUrls() is taken before the login and read after it, so the check covers the login
        // request.
        List<String> sent = sentUrls();
        VehicleChooseActivity choose = login(login, PHONE, PASSWORD);
        assertEquals("choose", choose.getIntent().getStringExtra("choose_type"));
        // unique() expects exactly one User row after a single login.
        User user = OilApplication.getInstance().getDaoSession().getUserDao().queryBuilder().unique();
        assertTrue(user.isLogin);
        assertEquals(PHONE, user.user_name);
        // the password goes in the form body, and is kept only for a remembered account
        assertTrue(sent.toString().contains("/app/login.do") && !sent.toString().contains(PASSWORD));
        // Without the remember box ticked, no password is stored.
        assertNull(user.password);
        assertEquals(2, ((android.widget.ListView) choose.findViewById(R.id.lv_vehicle)).getCount());
    }

    @Test
    public void loginNeedsBothFieldsAMobileNumberAndTheRightPassword() {
        LoginActivity login = openLogin();
        click(login, R.id.login_btn_login);
        // Empty fields are refused first; the number's format is checked next, and only then does
        // a wrong password get the server's rejection.
        assertEquals("手机号或密码不能为空", toast());
        type(login, R.id.login_edit_account, "12800000001");
        type(login, R.id.login_edit_pwd, PASSWORD);
        click(login, R.id.login_btn_login);
        assertEquals("请输入正确的手机号", toast());
        type(login, R.id.login_edit_account, PHONE);
        type(login, R.id.login_edit_pwd, "Abc99999");
        click(login, R.id.login_btn_login);
        assertEquals("手机号或密码错误", toast());
        // After each failure the button is enabled again and no User is stored, so the user can
        // retry.
        assertTrue(login.findViewById(R.id.login_btn_login).isEnabled());
        assertFalse(login.isFinishing());
        assertEquals(0, users().count());
    }

    @Test
    public void anUnfinishedRegistrationOpensTheRegisterFormWithItsDriver() {
        LoginActivity login = openLogin();
        // This seeded account has not finished registration, so the answer routes to the second
        // step of the driver form instead of logging in.
        type(login, R.id.login_edit_account, "13800000003");
        type(login, R.id.login_edit_pwd, PASSWORD);
        click(login, R.id.login_btn_login);
        DriverAddActivity add = next(DriverAddActivity.class);
        assertEquals("赵六", ((DriverInfo) add.getIntent().getSerializableExtra("driver_info")).driver);
        assertEquals(View.VISIBLE, add.findViewById(R.id.twoStepLayout).getVisibility());
        assertEquals("370202199503033452", text(add, R.id.tv_driver_idcard));
        assertEquals("13800000003", text(add, R.id.et_driver_phone));
        // The phone field is filled from the login account and cannot be edited.
        assertFalse(add.findViewById(R.id.et_driver_phone).isEnabled());
        assertTrue(login.findViewById(R.id.login_btn_login).isEnabled());
        assertEquals(0, users().count());
    }

    @Test
    public void rememberedAccountsFillTheFieldsAndCanBeForgotten() {
        LoginActivity first = openLogin();
        ((CheckBox) first.findViewById(R.id.Login_Remember)).setChecked(true);
        login(first, PHONE, PASSWORD);
        // This second account logs in from a fresh screen without ticking remember, so it is
        // stored without its password.
        login(start(LoginActivity.class, new Intent()), "13800000002", PASSWORD);

        LoginActivity login = start(LoginActivity.class, new Intent());
        login.onWindowFocusChanged(true); // the window gets focus, as on a device
        // The popup is read from the shadow application's latest popup window, since a popup is
        // not part of the activity's view tree.
        click(login, R.id.iv_remember_user);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.user_list);
        assertEquals(2, list.getCount());
        // Row 0 is the remembered account and row 1 the second one.
        View remembered = row(list, 0);
        assertEquals(PHONE, text(remembered, R.id.itemTxt));
        click(remembered.findViewById(R.id.itemTxt));
        assertEquals(PHONE, text(login, R.id.login_edit_account));
        assertEquals(PASSWORD, text(login, R.id.login_edit_pwd));
        assertTrue(((CheckBox) login.findViewById(R.id.Login_Remember)).isChecked());
        assertFalse(popup.isShowing());

        click(login, R.id.iv_remember_user);
        click(row(list, 1).findViewById(R.id.itemTxt));
        assertEquals("13800000002", text(login, R.id.login_edit_account));
        // The second account has no stored password, so its field is left empty.
        assertEquals("", text(login, R.id.login_edit_pwd));

        click(login, R.id.iv_remember_user);
        // The close icon removes the row from the list and deletes that User from the database,
        // leaving only the remembered account.
        click(row(list, 1).findViewById(R.id.closeImageView));
        assertEquals(1, list.getCount());
        List<User> left = users().loadAll();
        assertEquals(1, left.size());
        assertEquals(PHONE, left.get(0).user_name);
    }

    @Test
    public void withNoStoredUserTheStartOffersANewerVersion() {
        // publishNewerVersion puts a newer version on the server; with no stored user the check
        // runs on the login screen itself.
        publishNewerVersion();
        openLogin();
        SweetAlertDialog update = (SweetAlertDialog) dialog();
        assertTrue(update.isShowing());
        assertEquals("发现新版本", alertTitle());
        String texts = texts(update.getWindow().getDecorView());
        assertTrue(texts.contains("立即下载") && texts.contains("其他方式下载"));
    }

    @Test
    public void theStartLogsAStoredUserInAgainAndTheMainScreenOffersANewerVersion() {
        LoginActivity first = openLogin();
        ((CheckBox) first.findViewById(R.id.Login_Remember)).setChecked(true);
        login(first, PHONE, PASSWORD);
        publishNewerVersion();

        // A remembered, stored user makes the login screen sign in again by itself: it fills the
        // account, finishes, and opens the chooser marked isAutoLogin, with one session on the
        // server.
        LoginActivity again = openLogin();
        assertTrue(again.isFinishing());
        assertEquals(PHONE, text(again, R.id.login_edit_account));
        VehicleChooseActivity choose = next(VehicleChooseActivity.class);
        assertTrue(choose.getIntent().getBooleanExtra("isAutoLogin", false));
        assertEquals(1, server.state.sessions.size());
        pick((ListView) choose.findViewById(R.id.lv_vehicle), 0);
        click(choose, R.id.tv_choose_vehicle);
        next(MainActivity.class);
        // Here the version offer comes from the main screen, once the vehicle is chosen.
        assertTrue(shown(SweetAlertDialog.class, "发现新版本").isShowing());
    }

    @Test
    public void anIdNumberRetrievesItsLoginPhoneToCopy() {
        click(openLogin(), R.id.btn_retrieve_account);
        RetrieveAccountActivity retrieve = next(RetrieveAccountActivity.class);
        click(retrieve, R.id.btn_next);
        // An empty ID number is refused; an unknown one gives a toast and leaves the result panel
        // INVISIBLE.
        assertEquals("请输入身份证号", toast());
        type(retrieve, R.id.et_idcard, "370202198804044564");
        click(retrieve, R.id.btn_next);
        assertEquals("未查到该身份证号的登录账号", toast());
        assertEquals(View.INVISIBLE, retrieve.findViewById(R.id.ll_retrieve_account).getVisibility());

        type(retrieve, R.id.et_idcard, "370202199001011237");
        click(retrieve, R.id.btn_next);
        assertEquals(View.VISIBLE, retrieve.findViewById(R.id.ll_retrieve_account).getVisibility());
        assertEquals(PHONE, text(retrieve, R.id.tv_phone));
        click(retrieve, R.id.btn_copy);
        // Copy puts the phone into the system clipboard as the first item of the primary clip.
        ClipboardManager clipboard = (ClipboardManager) retrieve.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(PHONE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", toast());
    }

    @Test
    public void theResetPasswordPageLoadsItsUrlAndClosesFromThePage() throws Exception {
        LoginActivity login = openLogin();
        String url = "https://www.harbor-service.example/h5/index.html#/forgetPass";
        // Both page callbacks are tried, each on a newly opened page: toBack finishes with result
        // code 0 and toBackRefresh with 8880.
        for (String call : new String[]{"toBack", "toBackRefresh"}) {
            click(login, R.id.login_tv_change_pwd);
            WebViewActivity page = next(WebViewActivity.class);
            WebView web = page.findViewById(R.id.web_view);
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
            // The page's JavaScript bridge is registered under the name android; its methods are
            // called by reflection as the page's script would call them, with setAccessible in
            // case the class is not public.
            Object js = shadowOf(web).getJavascriptInterface("android");
            Method m = js.getClass().getMethod(call);
            m.setAccessible(true);
            m.invoke(js);
            assertTrue(page.isFinishing());
            assertEquals(call.equals("toBack") ? 0 : 8880, shadowOf(page).getResultCode());
        }
    }

    @Test
    public void loggingOutStopsTrackingAndReturnsToLogin() {
        MainActivity main = openMain();
        mainTab(main, 2);
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.viewPager_main);
        assertEquals(2, pager.getCurrentItem());
        MineFragment mine = (MineFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        click(mine.getView().findViewById(R.id.tv_logoff));

        assertEquals("退出成功", toast());
        // Started services are drained in order, so trace ends as the last one; getBooleanExtra
        // defaults to true here, so the false check proves isStart was set to false.
        Intent trace = null;
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            trace = i;
        }
        assertEquals(TraceService.class.getName(), trace.getComponent().getClassName());
        assertFalse(trace.getBooleanExtra("isStart", true));
        // The User row stays but is marked logged out, and the server holds no session.
        assertFalse(users().queryBuilder().unique().isLogin);
        assertTrue(main.isFinishing());
        assertTrue(server.state.sessions.isEmpty());
        next(LoginActivity.class);
    }

    @Test
    public void anExpiredSessionSendsTheUserBackToLogin() {
        VehicleChooseActivity choose = login(openLogin(), PHONE, PASSWORD);
        // Clearing the server's sessions makes the next request answer as expired.
        server.state.sessions.clear();
        ListView list = choose.findViewById(R.id.lv_vehicle);
        pick(list, 0);
        click(choose, R.id.tv_choose_vehicle);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_timeout), toast());
        assertTrue(choose.isFinishing());

        choose = login(next(LoginActivity.class), PHONE, PASSWORD);
        list = choose.findViewById(R.id.lv_vehicle);
        pick(list, 0);
        click(choose, R.id.tv_choose_vehicle);
        // Second round: the session is cleared after the vehicle is chosen, so it is the main
        // screen's request that meets the timeout and sends the user back.
        server.state.sessions.clear();
        MainActivity main = next(MainActivity.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_timeout), toast());
        assertTrue(main.isFinishing());
        next(LoginActivity.class);
    }
}
