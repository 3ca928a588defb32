/*
 * Shows the driver's current transport task on the home screen and runs its lifecycle: accepting
 * or refusing it, confirming gate arrival, and finishing it with weights and a photographed
 * weighbridge slip. getCurrentTask fetches the task and keeps at most one entry in mDriverTasks.
 * loadCurrentTask then renders that task and chooses which action bar to show from if_print and
 * bill_type. Most server calls go through the host BaseActivity's sendGetRequest, with an
 * HttpListener whose callbacks show and dismiss the shared loading dialog, and each successful
 * action ends by calling getCurrentTask to redraw. Dialog inputs, the default driver, escort and
 * trailer, and the photo path and uploaded URL live in fields, so onActivityResult and the upload
 * callbacks can write into whichever dialog is open.
 */
package com.garretia.qdg_oil.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.AcceptOrderNoticeActivity;
import com.garretia.qdg_oil.activity.AgreementActivity;
import com.garretia.qdg_oil.activity.BaseActivity;
import com.garretia.qdg_oil.activity.DriverChooseActivity;
import com.garretia.qdg_oil.activity.TrailerChooseActivity;
import com.garretia.qdg_oil.activity.viewbigimage.ViewBigImageActivity;
import com.garretia.qdg_oil.app.OilApplication;
import com.garretia.qdg_oil.bean.CarInfo;
import com.garretia.qdg_oil.bean.DriverInfo;
import com.garretia.qdg_oil.bean.EventBusPallet;
import com.garretia.qdg_oil.bean.ImageTrans;
import com.garretia.qdg_oil.bean.OilDriverTask;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.bean.SafeNotice;
import com.garretia.qdg_oil.db.Driver;
import com.garretia.qdg_oil.db.User;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.utils.ChangeTextViewColor;
import com.garretia.qdg_oil.utils.DebugUtil;
import com.garretia.qdg_oil.utils.FileUtils;
import com.garretia.qdg_oil.utils.ImageUtils;
import com.garretia.qdg_oil.utils.JsonParse;
import com.garretia.qdg_oil.utils.JsonUtils;
import com.garretia.qdg_oil.utils.NetUtils;
import com.garretia.qdg_oil.utils.StringUtils;
import com.garretia.qdg_oil.utils.TimeUtil;
import com.garretia.qdg_oil.views.CountDown2;
import com.garretia.qdg_oil.views.CountDown3;
import com.garretia.qdg_oil.views.GlideImageLoader;
import com.garretia.qdg_oil.views.UIHelp;
import com.youth.banner.Banner;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 *
 */
public class HomePageNew extends Fragment {
    /**
     * Host activity, set in onAttach, which runs before onCreateView. Every request casts it to
     * BaseActivity, so this fragment only works inside a BaseActivity subclass.
     */
    private Activity mActivity;

    // 车辆信息
    @BindView(R.id.tv_car_no)
    TextView tv_car_no;
    // 停车场信息
    @BindView(R.id.tv_park_name)
    TextView tv_park_name;
    // 库区信息
    @BindView(R.id.tv_depot_name)
    TextView tv_depot_name;
    // 储罐号
    @BindView(R.id.tv_tank_no)
    TextView tv_tank_no;

    // 到港时间
    @BindView(R.id.tv_in_gate)
    TextView tv_in_gate;
    /**
     * loadCurrentTask rewrites this label depending on the depot, so tv_in_gate shows either the
     * gate-arrival time or the parking-lot entry time.
     */
    @BindView(R.id.tv_in_gate_label)
    TextView tv_in_gate_label;

    // 进停车场时间
    @BindView(R.id.tv_in_park)
    TextView tv_in_park;
    // 出停车场时间
    @BindView(R.id.tv_out_park)
    TextView tv_out_park;
    // 进库区时间
    @BindView(R.id.tv_in_depot)
    TextView tv_in_depot;
    // 出库区时间
    @BindView(R.id.tv_out_depot)
    TextView tv_out_depot;
    // 预提吨数
    @BindView(R.id.tv_pre_tons)
    TextView tv_pre_tons;
    // 磅单上传状态
    @BindView(R.id.tv_pound_list)
    TextView tv_pound_list;
    // 货物名称
    @BindView(R.id.tv_goods_name)
    TextView tv_goods_name;

    //订单状态
    @BindView(R.id.tv_order_status)
    TextView tv_order_status;
    //提单号
    @BindView(R.id.tv_plan_no)
    TextView tv_plan_no;
    //作业区
    @BindView(R.id.tv_load_place)
    TextView tv_load_place;
    /**
     * Receiving station of the task, filled from receipt_station.
     */
    @BindView(R.id.tv_delivery_place)
    TextView tv_delivery_place;
    /**
     * Dispatch window, shown as "start  至  end" only when both ends parse to non-empty strings.
     */
    @BindView(R.id.tv_dispatch_time)
    TextView tv_dispatch_time;
    //状态
    @BindView(R.id.tv_confirm_result)
    TextView tv_confirm_result;
    /**
     * Time the bill was printed or confirmed (print_time), cut down by TimeUtil.substringTime.
     */
    @BindView(R.id.tv_confirm_time)
    TextView tv_confirm_time;
    /**
     * Import flag: "0" shows red, "1" shows green and fills tv_import_time, and any other value
     * clears both views.
     */
    @BindView(R.id.tv_if_import)
    TextView tv_if_import;
    /**
     * Filled only when if_import is "1" and cleared when the flag is unknown. A "0" flag leaves
     * whatever text it already had.
     */
    @BindView(R.id.tv_import_time)
    TextView tv_import_time;

    // 当前排序
    @BindView(R.id.tv_current_sort)
    TextView tv_current_sort;
    // 车辆数
    @BindView(R.id.tv_vehicle_num)
    TextView tv_vehicle_num;

    /**
     * Empty, failure and task panels: loadCurrentTask and the non-refresh failure path keep
     * exactly one of these three visible.
     */
    @BindView(R.id.rl_homepage_empty)
    RelativeLayout rl_homepage_empty;
    /**
     * Shown only when the first (non-swipe) load fails. A failed swipe refresh only shows a toast
     * and keeps the current panel.
     */
    @BindView(R.id.rl_homepage_fail)
    RelativeLayout rl_homepage_fail;
    /**
     * Container for all task details; visible whenever a task was parsed.
     */
    @BindView(R.id.ll_home_task)
    LinearLayout ll_home_task;
    /**
     * Accept/refuse bar, shown only for an unconfirmed task (if_print "0") with bill_type "0".
     */
    @BindView(R.id.accept_refuse_layout)
    LinearLayout ll_accept_refuse;
    /**
     * Arrival/finish bar, shown for any if_print other than "0", including refused and null.
     */
    @BindView(R.id.enter_finish_layout)
    LinearLayout ll_enter_finish;
    /**
     * Arrival-confirm button. It is also the view mCountDown3 is built on, and its enabled state
     * decides whether the automatic arrival prompt appears.
     */
    @BindView(R.id.tv_enter)
    TextView tv_enter_area;
    /**
     * Opens the uploaded pound-slip image. It is made visible only when if_upload is "1" and
     * bill_pound_url is non-empty.
     */
    @BindView(R.id.tv_check_pound)
    TextView tv_check_pound;

    /**
     * Publisher, phone, shipper and consignee views are filled through StringUtils.valueOf, so
     * null task fields do not reach setText directly.
     */
    @BindView(R.id.tv_task_publisher)
    TextView tv_task_publisher;
    @BindView(R.id.tv_shipper_name)
    TextView tv_shipper_name;
    @BindView(R.id.tv_get_owner)
    TextView tv_get_owner;
    @BindView(R.id.tv_task_phone)
    TextView tv_task_phone;

    /**
     * Bottom action area holding both bars. It is hidden when there is no task.
     */
    @BindView(R.id.ll_current_detail_bottom)
    LinearLayout ll_current_detail_bottom;

    /**
     * Pull-to-refresh container. Its listener calls getCurrentTask(true), which stops the spinner
     * instead of using the loading dialog.
     */
    @BindView(R.id.homepage_refresh)
    SwipeRefreshLayout homepage_refresh;

    /**
     * One loading dialog shared by all requests. Each listener's onStart shows it and its success
     * or failure path dismisses it. isEnterArea leaves it open on success so that isOverTimeLimit
     * can close it.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Holds zero or one task: getCurrentTask clears it before each successful parse and adds at
     * most one element.
     */
    private List<OilDriverTask> mDriverTasks;
    /**
     * The task being shown, taken from index 0 in loadCurrentTask. It stays null until the first
     * non-empty load, and every action handler reads its id as bill_id.
     */
    private OilDriverTask mDriverTask;

    // 轮播图
    private String[] imageUrls = {
            "http://oss.oil-app.example/common/ad/1467700219642.jpg",
            "http://oss.oil-app.example/common/ad/1467700248961.jpg",
    };

    // 接单 拒绝
    private EditText mEt_trailer;
    /**
     * Driver, escort, tonnage and trailer inputs of the most recent accept dialog.
     * showAcceptDialog rebinds them on each call so that onActivityResult writes into the dialog
     * that is open.
     */
    private EditText mEt_driver;
    private EditText mEt_escort;
    private EditText mEt_pre_tons;
    /**
     * Selected driver. It defaults to the logged-in user and is replaced by the driver chooser
     * result. Its personid is compared with the escort's before accepting.
     */
    private DriverInfo mDriver;
    /**
     * Selected escort. It defaults to the entry flagged if_default "1" from the driver list, or
     * stays a blank DriverInfo when none is flagged or the request fails.
     */
    private DriverInfo mEscort;
    /**
     * Selected trailer. It defaults the same way from the trailer list, and its car_load pre-fills
     * the planned tonnage.
     */
    private CarInfo mTrailer;

    // 到港
    private CountDown3 mCountDown3;

    // 拍照上传
    private String mImage;
    /**
     * Path of the compressed copy under /qdg_oil/thumb/, which is the file actually uploaded.
     */
    private String mImageThumbnail;
    /**
     * File chosen for upload. The finish dialog requires it to be non-null. Cancelling that dialog
     * or finishing successfully resets it to null.
     */
    private File poundImageFile;
    /**
     * Server URL returned by the pound-slip upload and sent as bill_pound_url. It is seeded from
     * the task when if_upload is "1".
     */
    private String mPoundImgUrl;
    /**
     * Views of the current finish dialog, reassigned each time finishTheBill runs. The upload
     * callbacks update them to show progress and the preview.
     */
    private ImageView iv_pound;
    private LinearLayout ll_pound;
    private FrameLayout fl_pound;
    private ProgressBar pb_upload_img;
    private TextView tv_pound;

    /**
     * Inflates the layout and binds the views. It then sets up the banner, dialog, task list and
     * countdown before the first load, because the load's callbacks use all of them.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_new, container, false);
        // Binding must happen before any @BindView field is read. initBanner and the CountDown3
        // constructor both need bound views.
        ButterKnife.bind(this, view);

        initBanner(view);

        // Depends on mActivity already being set by onAttach.
        mLoadingDialog = new LoadingDialog(mActivity);
        mDriverTasks = new ArrayList<>();

        // Countdown bound to the arrival button. It is started only after the server rejects an
        // arrival confirmation.
        mCountDown3 = new CountDown3(tv_enter_area, 4L, 1L);

        // The first load uses isRefresh false: the loading dialog is shown, and a failure switches
        // to the failure panel.
        getCurrentTask(false);

        // Guard against registering twice when the view is recreated. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Stored for use as Context and as the BaseActivity that sends requests.
        this.mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Colors and refresh listener are set on every resume. Setting them again only replaces
        // the same listener.
        homepage_refresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimaryDark));
        homepage_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCurrentTask(true);
            }
        });
    }

    // 获取当前任务
    private void getCurrentTask(final boolean isRefresh) {
        // Shared listener whose behaviour splits on isRefresh: initial loads use the modal dialog
        // and the failure panel, while swipe refreshes use the spinner and a toast.
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                if (!isRefresh) {
                    mLoadingDialog.show();
                }
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (!isRefresh) {
                    mLoadingDialog.dismiss();
                } else {
                    homepage_refresh.setRefreshing(false);
                }
                if (responseBean.success) {
                    // Null data returns without touching the UI, so the previous task stays on
                    // screen.
                    if (responseBean.data == null) {
                        return;
                    }
                    String data = responseBean.data.toString();
                    // Clearing before the optional add keeps the list at zero or one element, so a
                    // server with no task leads to the empty panel.
                    mDriverTasks.clear();
                    // data is a JSON object. An empty object means no current task. Otherwise the
                    // whole object is parsed as one OilDriverTask.
                    if (responseBean.data.size() > 0) {
                        OilDriverTask task = JsonUtils.fromJson(data, OilDriverTask.class);
                        mDriverTasks.add(task);
                    }
                    loadCurrentTask();
                } else {
                    // Server-side failure (success false) only toasts the message and leaves the
                    // panels unchanged.
                    UIHelp.showMessage(mActivity, responseBean.message);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // The first load has no content to fall back on, so the failure panel replaces
                // both the task and empty panels.
                if (!isRefresh) {
                    mLoadingDialog.dismiss();
                    rl_homepage_fail.setVisibility(View.VISIBLE);
                    ll_home_task.setVisibility(View.GONE);
                    rl_homepage_empty.setVisibility(View.GONE);
                } else {
                    homepage_refresh.setRefreshing(false);
                    // A failed refresh keeps the task already on screen and just reports the
                    // error.
                    UIHelp.showMessage(mActivity, errMsg);
                }
            }
        };
        // The current task is resolved on the server for the logged-in user, so no parameters are
        // sent.
        Map<String, String> params = new HashMap<>();
        ((BaseActivity) mActivity).sendGetRequest(QDG_URL.appCarGetCurrentTask, params, httpListener, true);
    }

    /**
     * Renders mDriverTask into every view and chooses the visible bars. It also starts side
     * requests for the queue position and, when the task is not yet accepted, for the default
     * crew.
     */
    private void loadCurrentTask() {
        // No task: show only the empty panel and hide both action bars, so stale buttons cannot
        // act on an old task.
        if (mDriverTasks.size() == 0) {
            rl_homepage_empty.setVisibility(View.VISIBLE);
            ll_home_task.setVisibility(View.GONE);
            rl_homepage_fail.setVisibility(View.GONE);
            ll_enter_finish.setVisibility(View.GONE);
            ll_accept_refuse.setVisibility(View.GONE);
            ll_current_detail_bottom.setVisibility(View.GONE);
            return;
        } else {
            rl_homepage_empty.setVisibility(View.GONE);
            rl_homepage_fail.setVisibility(View.GONE);
            ll_home_task.setVisibility(View.VISIBLE);
        }
        mDriverTask = mDriverTasks.get(0);
        // Loads the queue position in parallel. This shows the loading dialog again, which that
        // request's own callbacks dismiss.
        getCurrentSort(mDriverTask.id, mDriverTask.plan_no);

        // 未接单时加载默认司机、押运员、挂车
        if (!"1".equals(mDriverTask.if_print)) {
            // Defaults are loaded whenever if_print is not "1", which includes refused tasks. They
            // pre-fill the accept dialog later.
            getDefaultDriver();
            getDefaultEscort();
            getDefaultTrailer();
        }
        String loadPlace =mDriverTask.loadPlace();
        // ChangeTextViewColor colors the two given label substrings with rgb(0,128,176) inside the
        // load-place text.
        tv_load_place.setText(new ChangeTextViewColor(loadPlace, Color.rgb(0,128,176),"区域：","库区：").fillColor());
        tv_delivery_place.setText(mDriverTask.receipt_station);

        //0正常，1作废
        tv_order_status.setText("1".equals(mDriverTask.if_del) ? "作废" : "正常");
        // if_del "1" is shown in red, and any other value, including null, counts as normal and is
        // shown green.
        tv_order_status.setTextColor("1".equals(mDriverTask.if_del) ? Color.RED : Color.rgb(0,128,0));

        // Status text depends on both flags. For bill_type "0", if_print "0"/"1"/"2" give
        // unconfirmed (red), accepted (green) and refused (red). For bill_type "1", "0"/"1" give
        // not issued (red) and issued (green). Other bill types leave the text as it was.
        if ("0".equals(mDriverTask.bill_type)){
            //0 表示 未确认
            tv_confirm_result.setTextColor(Color.RED);
            if ("0".equals(mDriverTask.if_print)){
                tv_confirm_result.setText("未确认");
            }else if ("1".equals(mDriverTask.if_print)){//1接单，
                tv_confirm_result.setTextColor(Color.rgb(0,128,0));
                tv_confirm_result.setText("接单");
            }else if ("2".equals(mDriverTask.if_print)){//2拒绝，
                tv_confirm_result.setText("拒绝");
            }else {
                tv_confirm_result.setText("");
            }
        }else if ("1".equals(mDriverTask.bill_type)) {
            if ("0".equals(mDriverTask.if_print)){
                tv_confirm_result.setTextColor(Color.RED);
                tv_confirm_result.setText("未出单");
            }else if ("1".equals(mDriverTask.if_print)){
                tv_confirm_result.setTextColor(Color.rgb(0,128,0));
                tv_confirm_result.setText("已出单");
            }else {
                tv_confirm_result.setText("");
            }
        }
        tv_plan_no.setText(mDriverTask.plan_no);
        tv_goods_name.setText(mDriverTask.cargo_name);
        // Both ends must be non-empty for the range to show. For example, a missing end time
        // clears the field instead of showing a half range.
        String start_time =TimeUtil.substringTime(mDriverTask.dispatch_begin_time, false);
        String end_time =TimeUtil.substringTime(mDriverTask.dispatch_end_time, false);
        if (StringUtils.isNotEmpty(start_time) && StringUtils.isNotEmpty(end_time)) {
            tv_dispatch_time.setText(start_time+"  至  "+end_time);
        }else {
            tv_dispatch_time.setText("");
        }

        String confirmStr =TimeUtil.substringTime(mDriverTask.print_time, false);
        tv_confirm_time.setText(confirmStr);
        if ("0".equals(mDriverTask.if_import)){
            tv_if_import.setText("无");
            tv_if_import.setTextColor(Color.RED);
        }else if ("1".equals(mDriverTask.if_import)){
            tv_if_import.setText("有");
            tv_if_import.setTextColor(Color.rgb(0,128,0));
            String  importStr=TimeUtil.substringTime(mDriverTask.import_time, false);
            tv_import_time.setText(importStr);
        }else {
            tv_if_import.setText("");
            tv_import_time.setText("");
        }

        // The vehicle number comes from the logged-in user, not from the task.
        tv_car_no.setText(StringUtils.valueOf(OilApplication.getInstance().getCurrentUser().carNo));
        tv_park_name.setText(mDriverTask.park_name);
        tv_depot_name.setText(mDriverTask.depot_name);
        tv_tank_no.setText(mDriverTask.tank_no);

        String in_park_time= TimeUtil.substringTime(mDriverTask.in_park_time, false);
        String out_park_time= TimeUtil.substringTime(mDriverTask.out_park_time, false);
        tv_in_park.setText(in_park_time);
        tv_out_park.setText(out_park_time);

        String in_depot_time= TimeUtil.substringTime(mDriverTask.in_depot_time, false);
        String out_depot_time= TimeUtil.substringTime(mDriverTask.out_depot_time, false);

        tv_in_depot.setText(in_depot_time);
        tv_out_depot.setText(out_depot_time);

        //1 表示 已上传
        if ("1".equals(mDriverTask.if_upload)){
            tv_pound_list.setText("已上传");
            tv_pound_list.setTextColor(Color.rgb(0,128,0));
            // The view button appears only when the server reports an upload and a URL is present.
            tv_check_pound.setVisibility(StringUtils.isEmpty(mDriverTask.bill_pound_url) ? View.GONE : View.VISIBLE);
            // Seeding the URL lets the finish dialog's cancel handler keep a server-side slip when
            // if_upload is "1".
            mPoundImgUrl = mDriverTask.bill_pound_url;
        }else if ("0".equals(mDriverTask.if_upload)){ //0表示 未上传
            tv_pound_list.setText("未上传");
            tv_pound_list.setTextColor(Color.RED);
        }else {
            tv_pound_list.setText("");
        }

        // DecimalFormat(".0") keeps one decimal and no forced integer digit. For example, 30 gives
        // "30.0", 12.345 gives "12.3", and 0.5 gives ".5". Zero or negative tonnage shows blank.
        String pre_tons="";
        if (mDriverTask.plan_ton > 0){
            DecimalFormat df = new DecimalFormat(".0");
            pre_tons=df.format(mDriverTask.plan_ton);
            tv_pre_tons.setText(pre_tons.concat("吨"));
        } else {
            tv_pre_tons.setText("");
        }

        tv_task_publisher.setText(StringUtils.valueOf(mDriverTask.phz_name));
        tv_task_phone.setText(StringUtils.valueOf(mDriverTask.phz_tel));
        tv_shipper_name.setText(StringUtils.valueOf(mDriverTask.shipper_name));
        tv_get_owner.setText(StringUtils.valueOf(mDriverTask.getowner));
        // Only an unconfirmed task of bill_type "0" gets accept/refuse. An unconfirmed task of
        // another bill_type leaves the bars as they were.
        if ("0".equals(mDriverTask.if_print)) {
            if ("0".equals(mDriverTask.bill_type)){
                ll_accept_refuse.setVisibility(View.VISIBLE);
                ll_current_detail_bottom.setVisibility(View.VISIBLE);
                ll_enter_finish.setVisibility(View.GONE);
            }
        } else {
            ll_current_detail_bottom.setVisibility(View.VISIBLE);
            ll_accept_refuse.setVisibility(View.GONE);
            ll_enter_finish.setVisibility(View.VISIBLE);
            // Arrival confirmation applies to every depot except the one named in the literal.
            boolean switchPal = false;
            if (!"东营库区".equals(mDriverTask.depot_name)) {// 东营不用到港
                switchPal = true;
            }
            // The arrival button shows only while in_gate_time is empty and the depot requires
            // arrival.
            tv_enter_area.setVisibility(StringUtils.isEmpty(mDriverTask.in_gate_time) && switchPal ? View.VISIBLE : View.GONE);
            // The prompt opens automatically on each render while arrival is still pending. A
            // disabled arrival button, such as during the countdown, suppresses it.
            if (StringUtils.isEmpty(mDriverTask.in_gate_time) && switchPal && tv_enter_area.isEnabled()) {
                SweetAlertDialog pDialog = new SweetAlertDialog(mActivity);
                pDialog.setTitleText(getString(R.string.homepage_hint))
                        .setConfirmText("到港确认")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // With GPS off, the GPS dialog opens and this prompt stays on
                                // screen, so the driver can retry after enabling it.
                                if(!NetUtils.isOpenGps(mActivity)){
                                    showGpsDialog();
                                    return;
                                }
                                sweetAlertDialog.dismiss();
                                isEnterArea();
                            }
                        })
                        .setCancelText("关闭")
                        .setCancelable(false);
                pDialog.show();
            }
        }
        //东营库区显示进停车场时间
        if ("东营库区".equals(mDriverTask.depot_name)) {
            // For that depot the gate row shows the parking-lot entry time, with a matching label.
            tv_in_gate_label.setText("进停车场时间");
            tv_in_gate.setText(StringUtils.valueOf(mDriverTask.in_park_time));
        }else {
            tv_in_gate_label.setText("到港时间");
            tv_in_gate.setText(StringUtils.valueOf(mDriverTask.in_gate_time));
        }
    }

    // 查看磅单照片
    @OnClick(R.id.tv_check_pound)
    public void checkPound() {
        // Opens the image viewer with a single-item URL list and a single-item name list, using
        // imgType 1. It reads bill_pound_url from the task, not mPoundImgUrl.
        Intent intent = new Intent(mActivity, ViewBigImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("imgType", 1);
        ArrayList<String> imgUrlList = new ArrayList<>();
        imgUrlList.add(mDriverTask.bill_pound_url);
        bundle.putStringArrayList("imageUri", imgUrlList);
        ArrayList<String> imgNameList = new ArrayList<>();
        imgNameList.add("卸货磅单");
        bundle.putStringArrayList("imageName", imgNameList);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 获取当前排序
     * bill_id:转运单Id
     * plan_no:提单号
     */
    private void getCurrentSort(String billId, String planNo) {
        // Without both ids, the queue and vehicle counts show "0" and no request is sent.
        if (StringUtils.isEmpty(billId) || StringUtils.isEmpty(planNo)) {
            tv_current_sort.setText("0");
            tv_vehicle_num.setText("0");
            return;
        }
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                mLoadingDialog.dismiss();
                if (responseBean.success) {
                    // optInt returns 0 for a missing key, so a response without num_px shows "0".
                    // A parse error is swallowed and keeps the previous numbers.
                    String data = responseBean.data.toString();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int numPx = jsonObject.optInt("num_px");
                        int numPass = jsonObject.optInt("num_pass");
                        tv_current_sort.setText(String.valueOf(numPx));
                        tv_vehicle_num.setText(String.valueOf(numPass));
                    } catch (JSONException e) {
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // On failure the queue numbers keep their previous values.
                mLoadingDialog.dismiss();
                UIHelp.showMessage(mActivity, errMsg);
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("bill_id", billId);
        params.put("plan_no", planNo);
        ((BaseActivity) mActivity).sendGetRequest(QDG_URL.appGetCurrentSort, params, httpListener, true);
    }

    // 到港确认
    @OnClick(R.id.tv_enter)
    public void enterArea() {
        // Arrival confirmation requires GPS to be on. Otherwise the user is sent to the settings
        // dialog and no request is made.
        if(!NetUtils.isOpenGps(mActivity)){
            showGpsDialog();
            return;
        }
        isEnterArea();
    }

    // 提示开启GPS
    private void showGpsDialog(){
        // Warning dialog that cannot be dismissed by back or outside touch. Its confirm button
        // closes it and opens the system location settings.
        final  SweetAlertDialog GpsDialog = new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE);
        GpsDialog.setTitleText(getString(R.string.gps_status))
                .setConfirmText("去开启")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setCancelable(false);
        GpsDialog.show();
    }
    /**
     * 到港
     */
    private void isEnterArea() {
        // Sends the arrival confirmation for the current bill. On success it chains into
        // isOverTimeLimit and reloads the task. On a rejected request it toasts the server reason
        // and starts the arrival-button countdown.
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The loading dialog is deliberately left open here. isOverTimeLimit's callbacks
                // dismiss it.
                if (responseBean.success) {
                    // 到港成功后通知后台进行判断
                    isOverTimeLimit(StringUtils.valueOf(responseBean.message));
                    // The reload runs alongside the time-limit check. Once in_gate_time is set,
                    // the new render hides the arrival button and skips the prompt.
                    getCurrentTask(false);
                } else {
                    mLoadingDialog.dismiss();
                    // 进港失败
                    UIHelp.showMessage(mActivity, StringUtils.valueOf(responseBean.message));
                    // Starting the countdown on the arrival button after a rejection also changes
                    // its enabled state, which loadCurrentTask checks before prompting.
                    mCountDown3.start();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                mLoadingDialog.dismiss();
                UIHelp.showMessage(mActivity, errMsg);
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("bill_id", mDriverTask.id);
        ((BaseActivity) mActivity).sendGetRequest(QDG_URL.enterArea, params, httpListener, true, false);
    }

    // 用户到港后通知后台进行判断
    private void isOverTimeLimit(final String msg) {
        // Second step after arrival. It receives the arrival response message as msg. If the
        // server returns no extra text, or reports failure, that message is toasted. Otherwise the
        // server text is shown in a modal dialog that needs an explicit confirm.
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                mLoadingDialog.dismiss();
                // Both an unsuccessful response and an empty message fall back to the arrival
                // message. For example, success with message "" toasts msg.
                if (!responseBean.success || !StringUtils.isNotEmpty(responseBean.message)) {
                    UIHelp.showMessage(mActivity, msg);
                    return;
                }
                SweetAlertDialog pDialog = new SweetAlertDialog(mActivity, SweetAlertDialog.NORMAL_TYPE);
                pDialog.setTitleText(responseBean.message)
                        .setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).setCancelable(false);
                pDialog.show();
            }

            @Override
            public void onFailure(String errMsg) {
                mLoadingDialog.dismiss();
                UIHelp.showMessage(mActivity, errMsg);
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("bill_id", mDriverTask.id);
        ((BaseActivity) mActivity).sendGetRequest(QDG_URL.isOverTimeLimit, params, httpListener, true, false);
    }

    // 拒绝接单
    @OnClick(R.id.refuse_text_view)
    public void refuse() {
        // 拒绝原因
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.layout_refuse, null);
        // Refusal needs a note. The positive button's listener is replaced after show(), so the
        // dialog stays open when validation or the request fails and closes only on success.
        final EditText confirm_note = (EditText) layout.findViewById(R.id.confirm_note);
        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setView(layout)
                .setPositiveButton("拒绝", null)
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show();
        // getButton returns null until the dialog is shown, which is why the listener is attached
        // only after show().
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String note = confirm_note.getText().toString();
                    // An empty note is blocked before any request is made.
                    if (StringUtils.isEmpty(note)) {
                        UIHelp.showMessage(mActivity, "请输入备注内容");
                        return;
                    }

                    HttpListener httpListener = new HttpListener() {
                        @Override
                        public void onStart() {
                            mLoadingDialog.show();
                        }

                        @Override
                        public void onSuccess(ResponseBean responseBean) {
                            mLoadingDialog.dismiss();
                            if (responseBean.success) {
                                // The dialog closes and the task reloads only on success. The
                                // server message is toasted in both cases.
                                dialog.dismiss();
                                getCurrentTask(false);
                            }
                            UIHelp.showMessage(mActivity, responseBean.message);
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            mLoadingDialog.dismiss();
                            UIHelp.showMessage(mActivity, errMsg);
                        }
                    };
                    Map<String, String> params = new HashMap<>();
                    params.put("bill_id", mDriverTask.id);
                    params.put("note", note);

                    ((BaseActivity) mActivity).sendGetRequest(QDG_URL.appRefuseBill, params, httpListener, true, false);
                }
            });
        }
    }

    // 接单
    @OnClick(R.id.accept_text_view)
    public void accept() {
        // Acceptance first checks for a safety notice. If one exists, the notice screen opens with
        // the first entry, and acceptOrder(String) resumes the flow when the notice screen's event
        // arrives. An empty list, a failed request or missing data go straight to acceptOrder.
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                mLoadingDialog.dismiss();

                if (responseBean.success && responseBean.data != null && !responseBean.data.isEmpty()) {
                    // Notices are read from the "rows" array inside the response data.
                    List<SafeNotice> infoSafes = JsonParse.getListsFromJson(responseBean.data.toJSONString(), "rows", SafeNotice.class);
                    if (infoSafes.isEmpty()) {
                        acceptOrder();
                    } else {
                        Intent intent = new Intent(mActivity, AcceptOrderNoticeActivity.class);
                        intent.putExtra("SafeNoticeInfo", infoSafes.get(0));
                        startActivity(intent);
                    }
                } else {
                    acceptOrder();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                mLoadingDialog.dismiss();
                // A failed notice lookup does not block acceptance.
                acceptOrder();
            }
        };
        HashMap<String, String> params = new HashMap<>();
        ((BaseActivity) mActivity).sendGetRequest(QDG_URL.getSafeNotice, params, httpListener, true, false);
    }

    /**
     * Opens the accept dialog, with or without a cargo name on the task.
     */
    private void acceptOrder() {
        if (StringUtils.isEmpty(mDriverTask.cargo_name)) {
            showAcceptDialog();
            return;
        }
        showAcceptDialog();
        // Cargo lookup listener. On success with data it shows the emergency_measure text, whose
        // Next button reopens the accept dialog. Any failure or empty data falls back to the
        // accept dialog.
        final HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                mLoadingDialog.dismiss();

                if (!responseBean.success || responseBean.data == null || responseBean.data.isEmpty()) {
                    showAcceptDialog();
                    return;
                }
                String emergencyMeasure = responseBean.data.getString("emergency_measure");
                showCargoInfoDialog(StringUtils.valueOf(emergencyMeasure));
            }

            @Override
            public void onFailure(String errMsg) {
                mLoadingDialog.dismiss();
                showAcceptDialog();
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("name", mDriverTask.cargo_name);
    }

    // 接单
    private void showAcceptDialog() {
        // Builds a fresh accept dialog each call and rebinds the mEt_* fields to its inputs.
        // onActivityResult and the validation below read those fields, so they always refer to the
        // newest dialog.
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.layout_accept, null);
        mEt_trailer = (EditText) layout.findViewById(R.id.et_trailer);
        mEt_pre_tons = (EditText) layout.findViewById(R.id.plan_tonTxt);
        mEt_driver = (EditText) layout.findViewById(R.id.et_driver);
        mEt_escort = (EditText) layout.findViewById(R.id.et_escort);
        // Inputs are pre-filled from the current defaults, with the cursor placed at the end of
        // the text.
        if (mDriver != null) {
            mEt_driver.setText(mDriver.driver);
            Selection.setSelection(mEt_driver.getText(), mEt_driver.getText().length());
        }
        if (mEscort != null) {
            mEt_escort.setText(mEscort.driver);
            Selection.setSelection(mEt_escort.getText(), mEt_escort.getText().length());
        }
        if (mTrailer != null) {
            // The trailer fills both its plate and the planned tonnage from its rated load
            // (car_load). Choosing another trailer overwrites the tonnage again.
            mEt_pre_tons.setText(mTrailer.car_load);
            mEt_trailer.setText(mTrailer.car_no);
            Selection.setSelection(mEt_pre_tons.getText(), mEt_pre_tons.getText().length());
        }
        CheckBox cb_travel_article = (CheckBox) layout.findViewById(R.id.cb_travel_article);
        TextView tv_agreement = (TextView) layout.findViewById(R.id.tv_agreement);

        mEt_trailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, TrailerChooseActivity.class);
                // Trailer chooser. The result comes back through onActivityResult, which switches
                // on the result code, not on request code 5.
                startActivityForResult(intent, 5);
            }
        });
        mEt_escort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, DriverChooseActivity.class);
                // The driver chooser opened with type "2" is used to pick the escort.
                intent.putExtra("type", "2");
                startActivityForResult(intent, 6);
            }
        });
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, AgreementActivity.class);
                startActivity(intent);
            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setView(layout)
                .setPositiveButton("接受", null)
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show();
        // The positive button is overridden after show() so that failed validation does not close
        // the dialog.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in a fixed order and stop at the first failure: trailer, tonnage
                    // present, tonnage numeric, tonnage at most 35, driver, escort, different
                    // people, terms accepted.
                    if (StringUtils.isEmpty(mEt_trailer.getText().toString())) {
                        UIHelp.showMessage(mActivity, "请选择挂车");
                        return;
                    }
                    if (StringUtils.isEmpty(mEt_pre_tons.getText().toString())) {
                        UIHelp.showMessage(mActivity, "预提吨数不能为空");
                        return;
                    }
                    double preTon;
                    try {
                        preTon = Double.valueOf(mEt_pre_tons.getText().toString());
                    } catch (NumberFormatException e) {
                        UIHelp.showMessage(mActivity, "预提吨数格式不正确");
                        return;
                    }
                    // Example: "35" passes and "35.5" is rejected. A negative value such as "-1"
                    // is not caught by this check.
                    if (preTon > 35) {
                        UIHelp.showMessage(mActivity, "预提吨数不能超过35吨");
                        return;
                    }
                    if (StringUtils.isEmpty(mEt_driver.getText().toString())) {
                        UIHelp.showMessage(mActivity, "请选择司机");
                        return;
                    }
                    if (StringUtils.isEmpty(mEt_escort.getText().toString())) {
                        UIHelp.showMessage(mActivity, "请选择押运员");
                        return;
                    }
                    // Compares ID numbers, so the same person chosen as both driver and escort is
                    // rejected even when the entries have different ids.
                    if (mDriver.personid.equals(mEscort.personid)) {
                        UIHelp.showMessage(mActivity, "司机和押运员不能是同一人");
                        return;
                    }
                    // The transport-terms checkbox must be ticked. The agreement text opens
                    // separately through tv_agreement.
                    if (!cb_travel_article.isChecked()) {
                        UIHelp.showMessage(mActivity, "请阅读并同意油品运输安全条款");
                        return;
                    }

                    HttpListener httpListener = new HttpListener() {
                        @Override
                        public void onStart() {
                            mLoadingDialog.show();
                        }

                        @Override
                        public void onSuccess(ResponseBean responseBean) {
                            mLoadingDialog.dismiss();
                            if (responseBean.success) {
                                // The dialog closes only on success. Reloading the task then
                                // switches the screen to the arrival/finish bar.
                                dialog.dismiss();
                                getCurrentTask(false);
                            }
                            UIHelp.showMessage(mActivity, responseBean.message);
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            mLoadingDialog.dismiss();
                            UIHelp.showMessage(mActivity, errMsg);
                        }
                    };
                    Map<String, String> params = new HashMap<>();
                    params.put("bill_id", mDriverTask.id);
                    // Sent as Java's double text. For example, input "30" becomes "30.0".
                    params.put("plan_ton", preTon + "");
                    params.put("plus_car_id", mTrailer.id);
                    // Driver and escort ids are ints, turned into strings. A blank default has id
                    // 0.
                    params.put("driver_id", mDriver.id + "");
                    params.put("escort_id", mEscort.id + "");

                    ((BaseActivity) mActivity).sendGetRequest(QDG_URL.appDriverGrabSingle, params, httpListener, true, false);
                }
            });
        }
    }

    /**
     * Shows the cargo emergency-measure text in a scrollable, non-cancelable dialog. CountDown2
     * runs on the Next button. Next opens the accept dialog and then closes this one.
     */
    private void showCargoInfoDialog(String info) {
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.dialog_caogo_info_layout, null);
        TextView tv_cargo_info = (TextView) layout.findViewById(R.id.tv_cargo_info);
        TextView btn_next = (TextView) layout.findViewById(R.id.btn_next);

        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setView(layout)
                .setCancelable(false)
                .show();

        tv_cargo_info.setText(info);
        // The movement method makes long text scroll inside the fixed-height view.
        tv_cargo_info.setMovementMethod(ScrollingMovementMethod.getInstance());
        new CountDown2(btn_next, 5L, 1L).start();
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAcceptDialog();
                dialog.dismiss();
            }
        });
    }

    // 完成
    @OnClick(R.id.iv_save_complete)
    public void finishTheBill() {
        // Finish dialog. Weights already on the server are shown read-only, a photo of the
        // weighbridge slip must be taken and uploaded, and net weight is computed when the server
        // has none. Submission goes to appEndTask with type "1".
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.layout_save_complete, null);
        final EditText tare_weight = (EditText) layout.findViewById(R.id.tare_weight);
        final EditText gross_weight = (EditText) layout.findViewById(R.id.gross_weight);
        final EditText net_weight = (EditText) layout.findViewById(R.id.net_weight);
        LinearLayout ll_net_weight = (LinearLayout) layout.findViewById(R.id.ll_net_weight);
        final EditText et_reach_weight = (EditText) layout.findViewById(R.id.reach_weightTxt);
        fl_pound = (FrameLayout) layout.findViewById(R.id.fl_pound);
        iv_pound = (ImageView) layout.findViewById(R.id.iv_pound);
        ll_pound = (LinearLayout) layout.findViewById(R.id.ll_pound);
        tv_pound = (TextView) layout.findViewById(R.id.tv_pound);
        pb_upload_img = (ProgressBar) layout.findViewById(R.id.pb_upload_img);
        // Tare can be typed only when the server has none and is_garreTia is not "1". For is_garreTia
        // "1" it is fixed to "0". A server value is shown read-only.
        if (StringUtils.isEmpty(mDriverTask.tare_weight)) {
            tare_weight.setFocusable(true);
            tare_weight.setFocusableInTouchMode(true);
            if ("1".equals(mDriverTask.is_garreTia)) {
                tare_weight.setFocusable(false);
                tare_weight.setFocusableInTouchMode(false);
                tare_weight.setText("0");
            }
        } else {
            tare_weight.setFocusable(false);
            tare_weight.setFocusableInTouchMode(false);
            tare_weight.setText(StringUtils.valueOf(mDriverTask.tare_weight));
        }
        // Gross weight follows the same rule as tare: editable when empty, fixed to "0" when
        // is_garreTia is "1", read-only when the server has a value.
        if (StringUtils.isEmpty(mDriverTask.gross_weight)) {
            gross_weight.setFocusable(true);
            gross_weight.setFocusableInTouchMode(true);
            if ("1".equals(mDriverTask.is_garreTia)) {
                gross_weight.setFocusable(false);
                gross_weight.setFocusableInTouchMode(false);
                gross_weight.setText("0");
            }
        } else {
            gross_weight.setFocusable(false);
            gross_weight.setFocusableInTouchMode(false);
            gross_weight.setText(StringUtils.valueOf(mDriverTask.gross_weight));
        }
        // Net weight is shown only when the server already has it. Otherwise its row is hidden and
        // the value is computed at submit time.
        if (StringUtils.isNotEmpty(mDriverTask.net_weight)) {
            net_weight.setText(StringUtils.valueOf(mDriverTask.net_weight));
        } else {
            ll_net_weight.setVisibility(View.GONE);
        }
        // The unloading net weight is pre-filled from reach_tare_weight and stays editable.
        et_reach_weight.setText(StringUtils.valueOf(mDriverTask.reach_tare_weight));

        fl_pound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera permission is requested on demand. If it is denied, only a log line
                // is written and no photo is taken.
                if (PermissionsUtil.hasPermission(mActivity, Manifest.permission.CAMERA)) {
                    takePicture();
                } else {
                    PermissionsUtil.requestPermission(mActivity, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            takePicture();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            DebugUtil.error("拍照所需权限", "用户拒绝了权限");
                        }
                    }, Manifest.permission.CAMERA);
                }
            }
        });

        // Cancelling drops the photo taken in this dialog. It clears the URL only when the server
        // has no slip, so a slip already on the server survives for the next attempt.
        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setView(layout)
                .setPositiveButton("完成", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        poundImageFile = null;
                        // Example: if_upload "0" resets the URL to "", while if_upload "1" keeps
                        // the URL seeded from bill_pound_url.
                        mPoundImgUrl = "0".equals(mDriverTask.if_upload) ? "" : mPoundImgUrl;
                    }
                })
                .setCancelable(false)
                .show();
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A photo taken in this session is required even when the server already has a
                    // slip. The URL check then catches an upload that failed or is still running.
                    if (poundImageFile == null) {
                        UIHelp.showMessage(mActivity, "请上传磅单照片");
                        return;
                    }
                    if (StringUtils.isEmpty(mPoundImgUrl)) {
                        UIHelp.showMessage(mActivity, "请重新上传磅单照片");
                        return;
                    }
                    // The weight fields only need to be non-empty here. Their text is converted
                    // with StringUtils.toInt below.
                    if (StringUtils.valueOf(tare_weight.getText()).isEmpty()) {
                        UIHelp.showMessage(mActivity, "请输入库区皮重");
                        return;
                    }
                    if (StringUtils.valueOf(gross_weight.getText()).isEmpty()) {
                        UIHelp.showMessage(mActivity, "请输入库区毛重");
                        return;
                    }
                    if (StringUtils.isEmpty(et_reach_weight.getText().toString())) {
                        UIHelp.showMessage(mActivity, "请输入卸货净重");
                        return;
                    }

                    HttpListener httpListener = new HttpListener() {
                        @Override
                        public void onStart() {
                            mLoadingDialog.show();
                        }

                        @Override
                        public void onSuccess(ResponseBean responseBean) {
                            mLoadingDialog.dismiss();
                            if (responseBean.success) {
                                // On success the photo and URL are cleared so that the next task
                                // starts without a slip. Then the task reloads.
                                dialog.dismiss();
                                poundImageFile = null;
                                // 新任务须重新上传磅单
                                mPoundImgUrl = null;
                                getCurrentTask(false);
                            }
                            UIHelp.showMessage(mActivity, responseBean.message);
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            mLoadingDialog.dismiss();
                            UIHelp.showMessage(mActivity, errMsg);
                        }
                    };
                    // 库区皮重、毛重
                    int grossWeight = StringUtils.toInt(gross_weight.getText().toString());
                    int tareWeight = StringUtils.toInt(tare_weight.getText().toString());
                    // Example: gross "48000" and tare "15000" give net "33000". If the server
                    // already has a net weight, it is sent unchanged.
                    String netString = "";
                    // 净重
                    if (StringUtils.isEmpty(mDriverTask.net_weight)) {
                        int netInt = grossWeight - tareWeight;
                        netString = netInt + "";
                    } else {
                        netString = mDriverTask.net_weight;
                    }
                    // 过滤负数
                    netString = StringUtils.toInt(netString) < 0 ? "0" : netString;

                    // Negative results, such as gross 0 with tare 15000 giving -15000, have
                    // already been turned into "0" by the filter above.
                    Map<String, String> params = new HashMap<>();
                    params.put("bill_id", mDriverTask.id);
                    params.put("type", "1");
                    // Tare and gross are sent as the raw text the user typed, not as the parsed
                    // ints used for the net value.
                    params.put("tare_weight", tare_weight.getText().toString());
                    params.put("gross_weight", gross_weight.getText().toString());
                    params.put("net_weight", netString);
                    params.put("reach_tare_weight", et_reach_weight.getText().toString());
                    params.put("bill_pound_url", mPoundImgUrl);// 磅单

                    ((BaseActivity) mActivity).sendGetRequest(QDG_URL.appEndTask, params, httpListener, true, false);
                }
            });
        }
        // The watchers are attached after the fields were pre-filled, so the server values are not
        // checked. They block a leading zero followed by a second character.
        gross_weight.addTextChangedListener(new MyTextWatcher(gross_weight));
        tare_weight.addTextChangedListener(new MyTextWatcher(tare_weight));
        et_reach_weight.addTextChangedListener(new MyTextWatcher(et_reach_weight));
    }

    /**
     * Uses the logged-in user as the default driver, taking the id, name, phone and ID number from
     * the User record. With no user the DriverInfo stays blank.
     */
    public void getDefaultDriver() {
        mDriver = new DriverInfo();
        User currentUser = OilApplication.getInstance().getCurrentUser();
        if (currentUser != null) {
            mDriver.id = Integer.parseInt(currentUser.getUser_id());
            mDriver.driver = currentUser.getRealName();
            mDriver.phone = currentUser.getUser_name();
            mDriver.personid = currentUser.getIdNumber();
        }
    }

    /**
     * Returns the last driver whose car_id equals the current user's id. It returns null when none
     * matches, and any exception, for example from a null list, also yields null.
     */
    public Driver getBindDriver(List<Driver> drivers) {
        Driver driver = null;
        try {
            for (int i = 0; i < drivers.size(); i++) {
                if (drivers.get(i).car_id.equals(OilApplication.getInstance().getCurrentUser().user_id)){
                    driver = drivers.get(i);
                }
            }
        } catch (Exception e) {

        }
        return driver;
    }

    /**
     * Resets the escort to a blank DriverInfo first, then fills it asynchronously from the driver
     * list requested with relation_type "1". A failed request keeps the blank value.
     */
    public void getDefaultEscort() {
        mEscort = new DriverInfo();
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (responseBean.success) {
                    String data = responseBean.data.toString();
                    // Escorts are read from the "driverCol" array of the response data.
                    List<DriverInfo> driverInfos = JsonParse.getListsFromJson(data, "driverCol", DriverInfo.class);
                    if (null != driverInfos && driverInfos.size() > 0) {
                        for (int i = 0; i < driverInfos.size(); i++) {
                            // The loop keeps the last entry flagged if_default "1". With two
                            // flagged entries, the later one wins. With none, the blank value
                            // stays.
                            mEscort = "1".equals(driverInfos.get(i).if_default) ? driverInfos.get(i) : mEscort;
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {

            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("relation_type", "1");
        ((BaseActivity) mActivity).sendGetRequest(QDG_URL.appGetDriverList, params, httpListener, true);
    }

    /**
     * Same pattern as getDefaultEscort for the trailer: reset to a blank CarInfo, then take the
     * last entry flagged as default from "trailCol".
     */
    public void getDefaultTrailer() {
        mTrailer = new CarInfo();
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (responseBean.success) {
                    String data = responseBean.data.toString();
                    List<CarInfo> carInfos = JsonParse.getListsFromJson(data, "trailCol", CarInfo.class);
                    if (null != carInfos && carInfos.size() > 0) {
                        for (int i = 0; i < carInfos.size(); i++) {
                            mTrailer = "1".equals(carInfos.get(i).if_default) ? carInfos.get(i) : mTrailer;
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
            }
        };
        Map<String, String> params = new HashMap<>();
        ((BaseActivity) mActivity).sendGetRequest(QDG_URL.appGetTrailerList, params, httpListener, true);
    }

    /**
     * Dispatches on resultCode, not requestCode: the chooser screens return their own codes, and
     * the camera returns RESULT_OK. The chooser branches write into the inputs of the most recent
     * accept dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case DriverChooseActivity.RESULT_CODE_DRIVER:// 司机
                if (data != null) {
                    mDriver = (DriverInfo) data.getSerializableExtra("driver_info");
                    mEt_driver.setText(StringUtils.valueOf(mDriver.driver));
                }
                // The cursor move runs even when no data came back, so it needs an accept dialog
                // to have been built earlier.
                Selection.setSelection(mEt_pre_tons.getText(), mEt_pre_tons.getText().length());
                break;
            case DriverChooseActivity.RESULT_CODE_ESCORT:// 押运员
                if (data != null) {
                    mEscort = (DriverInfo) data.getSerializableExtra("driver_info");
                    mEt_escort.setText(StringUtils.valueOf(mEscort.driver));
                }
                Selection.setSelection(mEt_pre_tons.getText(), mEt_pre_tons.getText().length());
                break;
            case TrailerChooseActivity.RESULT_CODE_TRAILER:// 挂车
                if (data != null) {
                    mTrailer = (CarInfo) data.getSerializableExtra("car_detail");
                    // A newly chosen trailer replaces the planned tonnage with its rated load,
                    // discarding any tonnage typed before.
                    mEt_pre_tons.setText(StringUtils.valueOf(mTrailer.car_load));
                    mEt_trailer.setText(StringUtils.valueOf(mTrailer.car_no));
                }
                Selection.setSelection(mEt_pre_tons.getText(), mEt_pre_tons.getText().length());
                break;
            // The camera result is handled on a background thread, because decoding and
            // compressing the photo at mImage is slow.
            case Activity.RESULT_OK:
                //mImage为图片路径
                new Thread() {
                    @Override
                    public void run() {
                        // The small 500x300 decode only confirms the photo is readable. If the
                        // path is empty or decoding fails, nothing happens and no message is
                        // shown.
                        Bitmap bm = !StringUtils.isEmpty(mImage) ? ImageUtils.loadImgThumbnail(mImage, 500, 300) : null;// 加载缩略图
                        if (null != bm) {
                            String destStr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qdg_oil/thumb/";
                            File thumb = new File(destStr);
                            if (!thumb.exists()) {
                                thumb.mkdirs();
                            }
                            //用文件名判断图片是否压缩过
                            String fileName = FileUtils.getFileName(mImage);
                            String compdest = destStr + fileName;
                            if (fileName.startsWith("thumb_") && new File(compdest).exists()) {
                                mImageThumbnail = compdest;
                                poundImageFile = new File(mImageThumbnail);
                                getImagePoundUploadUrl(poundImageFile);
                            } else {
                                // Otherwise the compressed copy is named "thumb_" + original name.
                                // For example, photo.jpg becomes thumb/thumb_photo.jpg. An
                                // existing copy is reused instead of being compressed again.
                                String filePath = "thumb_" + fileName;
                                mImageThumbnail = destStr + filePath;
                                if (!new File(mImageThumbnail).exists()) {
                                    try {
                                        // Writes the compressed copy using the size and quality
                                        // arguments 800 and 80, then uploads it. poundImageFile is
                                        // set before the upload finishes.
                                        ImageUtils.createImageThumbnail(mActivity, mImage, mImageThumbnail, 800, 80);
                                        poundImageFile = new File(mImageThumbnail);
                                        getImagePoundUploadUrl(poundImageFile);
                                    } catch (IOException ignored) {
                                        // 缩略图没做成，照片未上传
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                UIHelp.showMessage(mActivity, "上传失败");
                                            }
                                        });
                                    }
                                } else {
                                    poundImageFile = new File(mImageThumbnail);
                                    getImagePoundUploadUrl(poundImageFile);
                                }
                            }
                        }
                    }
                }.start();
                break;
        }
    }

    /**
     * 初始化banner
     *
     * @param view
     */
    private void initBanner(View view) {
        // Sets up the banner with the fixed image list, a 2500 ms interval between slides, and
        // Glide for loading.
        Banner banner = (Banner) view.findViewById(R.id.banner);

        //设置轮播间隔
        banner.setDelayTime(2500);
        //设置图片集合
        List<String> images = new ArrayList<>();
        Collections.addAll(images, imageUrls);
        //设置图片加载器
        banner.setImages(images)
                .setImageLoader(new GlideImageLoader())
                .start();
    }

    /**
     * Any non-null pallet event reloads the task in refresh mode, with no loading dialog and
     * errors shown as a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventBusPallet pallet) {
        if (pallet != null) {
            getCurrentTask(true);
        }
    }

    /**
     * 安全须知 二次确认“接受”，仍然执行订单接受操作
     *
     * @param className
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptOrder(String className) {
        // Only the exact string "Read_AcceptOrderNotice" resumes acceptance. Other String events
        // sent on the bus are ignored here.
        if ("Read_AcceptOrderNotice".equals(className)) {
            acceptOrder();
        }
    }


    //==========================================拍照上传磅单=============================================================
    // 拍照
    public void takePicture() {
        // Prepares /qdg_oil/camera/ on external storage and launches the camera with request code
        // 1, writing to a file named after the app plus a yyyyMMddHHmmss timestamp. If storage is
        // not mounted, the path stays empty and the user is told instead.
        String takePicPath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            takePicPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qdg_oil/camera/";
            File destDir = new File(takePicPath);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
        }
        if (TextUtils.isEmpty(takePicPath)) {
            UIHelp.showMessage(mActivity, "无法保存照片，请检查SD卡是否挂载");
            return;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
        String photoName = getString(R.string.app_name) + df.format(new Date()) + ".jpg";// 照片名称
        //第二个参数要和manifest provider authorities保持一致
        File destFile = new File(takePicPath, photoName);
        Uri userImgURI;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            userImgURI = FileProvider.getUriForFile(mActivity, "com.garretia.qdg_oil.fileprovider", destFile);
        } else {
            userImgURI = Uri.fromFile(destFile);
        }
        // The path must be stored before launch, because onActivityResult reads mImage to find the
        // photo.
        mImage = takePicPath + photoName;
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, userImgURI);
        startActivityForResult(imageCaptureIntent, 1);
    }

    /**
     * 上传照片
     *
     * @param destFile
     */
    protected void getImagePoundUploadUrl(File destFile) {
        // Multipart upload with type "ysbd". The file is sent under the field "file" with mImage
        // as its filename. The callbacks switch the finish dialog between the progress and prompt
        // states and store the returned URL in mPoundImgUrl.
        OkHttpUtils.post().url(QDG_URL.uploadImg)
                .addParams("type", "ysbd")
                .addFile("file", mImage, destFile)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DebugUtil.error("upload_pound_error", "" + e.toString());
                UIHelp.showMessage(mActivity, "上传失败");
                // After an error the photo frame is enabled again so the driver can retake the
                // photo. mPoundImgUrl keeps its earlier value.
                handleUploadProgress(fl_pound, ll_pound, tv_pound, false);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                handleUploadProgress(fl_pound, ll_pound, tv_pound, true);
                // Progress arrives as a 0–1 fraction. For example, 0.42 sets the bar to 42.
                pb_upload_img.setProgress((int) (progress * 100));
            }

            @Override
            public void onResponse(String response, int id) {
                DebugUtil.error("upload_pound", "" + response);
                handleUploadProgress(fl_pound, ll_pound, tv_pound, false);
                // The response is parsed with fastjson. Null or missing data counts as a failed
                // upload.
                ResponseBean res = JSON.toJavaObject(JSON.parseObject(response), ResponseBean.class);
                if (res == null || res.data == null) {
                    UIHelp.showMessage(mActivity, "上传失败");
                    return;
                }
                if (StringUtils.isNotEmpty(res.data.toString())) {
                    ImageTrans imageUrl = JsonUtils.fromJson(res.data.toString(), ImageTrans.class);
                    // The returned url becomes the value submitted as bill_pound_url and is
                    // previewed in iv_pound.
                    mPoundImgUrl = imageUrl.url;
                    ImageUtils.glideImage(mActivity, mPoundImgUrl, iv_pound);
                }
                UIHelp.showMessage(mActivity, res.message + "");
            }
        });
    }

    /**
     * 上传磅单进度
     *
     * @param fl_pound
     * @param ll_pound
     * @param tv_pound
     * @param uploading
     */
    private void handleUploadProgress(FrameLayout fl_pound, LinearLayout ll_pound, TextView tv_pound, boolean uploading) {
        // While uploading, the photo frame is disabled so no second capture starts, and the
        // progress row replaces the prompt text.
        fl_pound.setEnabled(!uploading);
        ll_pound.setVisibility(uploading ? View.VISIBLE : View.GONE);
        tv_pound.setVisibility(!uploading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus registered in onCreateView and cancels the arrival countdown,
        // so neither keeps running after the fragment is gone.
        EventBus.getDefault().unregister(this);
        if (mCountDown3 != null) {
            mCountDown3.cancel();
        }
    }

    /**
     * Watches one weight field and stops a value from continuing after a leading zero.
     */
    private class MyTextWatcher implements TextWatcher {

        /**
         * Field to reset. The Editable alone cannot be used to call setText.
         */
        EditText mEditText;

        public MyTextWatcher(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // 首位为"0"时不允许继续输入，重置为"0"
            if (editable.length() == 2 && '0' == editable.toString().charAt(0)) {
                mEditText.setText("0");
                Selection.setSelection(mEditText.getText(), mEditText.length());
            }

        }
    }

}
