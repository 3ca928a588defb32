/*
 * Drives the home screen. It shows an ad banner, the current transport task, the default driver
 * bound to the logged-in user and the user's car record. onCreateView binds the views, starts the
 * banner, requests the current task behind a loading dialog and registers for EventBus events. It
 * then reads the default driver from the local database and requests car info. A pull-to-refresh
 * repeats the task request with the swipe spinner instead of the dialog, and it repeats the car
 * request only while no car record has been shown. A DriverInfo event reloads the driver, and an
 * EventBusPallet event refreshes the task.
 */
package com.garretia.qdg_oil.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.BaseActivity;
import com.garretia.qdg_oil.activity.CurrentTaskDetailActivity;
import com.garretia.qdg_oil.app.OilApplication;
import com.garretia.qdg_oil.bean.CarInfo;
import com.garretia.qdg_oil.bean.DriverInfo;
import com.garretia.qdg_oil.bean.EventBusPageToMain;
import com.garretia.qdg_oil.bean.EventBusPallet;
import com.garretia.qdg_oil.bean.OilDriverTask;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.db.Driver;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.utils.DebugUtil;
import com.garretia.qdg_oil.utils.JsonParse;
import com.garretia.qdg_oil.utils.JsonUtils;
import com.garretia.qdg_oil.utils.StringUtils;
import com.garretia.qdg_oil.utils.TimeUtil;
import com.garretia.qdg_oil.views.CircleImageView;
import com.garretia.qdg_oil.views.GlideImageLoader;
import com.garretia.qdg_oil.views.UIHelp;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePage extends Fragment implements View.OnClickListener {

    @BindView(R.id.civ_driver_avatar)
    CircleImageView civ_driver_avatar;
    @BindView(R.id.homepage_refresh)
    SwipeRefreshLayout homepage_refresh;
    @BindView(R.id.tv_user_info_fail)
    TextView tv_car_info_fail;
    @BindView(R.id.ll_default_driver_empty)
    LinearLayout ll_default_driver_empty;
    @BindView(R.id.ll_home_task)
    LinearLayout ll_home_task;
    @BindView(R.id.tv_load_place)
    TextView tv_load_place;
    @BindView(R.id.tv_delivery_place)
    TextView tv_delivery_place;
    @BindView(R.id.tv_plan_no)
    TextView tv_plan_no;
    @BindView(R.id.tv_confirm_status)
    TextView tv_confirm_status;
    @BindView(R.id.tv_confirm_result)
    TextView tv_confirm_result;
    @BindView(R.id.tv_dispatch_time)
    TextView tv_dispatch_time;
    @BindView(R.id.tv_goods_name)
    TextView tv_goods_name;
    @BindView(R.id.tv_pre_tons)
    TextView tv_pre_tons;
    @BindView(R.id.tv_tank_no)
    TextView tv_tank_no;
    @BindView(R.id.tv_task_type)
    TextView tv_task_type;
    @BindView(R.id.tv_driver_name)
    TextView tv_driver_name;
    @BindView(R.id.tv_driver_phone)
    TextView tv_driver_phone;
    @BindView(R.id.tv_history_taskNum)
    TextView tv_history_taskNum;
    @BindView(R.id.tv_park_name)
    TextView tv_park_name;
    @BindView(R.id.tv_in_park)
    TextView tv_in_park;
    @BindView(R.id.tv_out_park)
    TextView tv_out_park;
    @BindView(R.id.tv_in_depot)
    TextView tv_in_depot;
    @BindView(R.id.tv_out_depot)
    TextView tv_out_depot;
    @BindView(R.id.rl_homepage_empty)
    RelativeLayout rl_homepage_empty;
    @BindView(R.id.rl_homepage_fail)
    RelativeLayout rl_homepage_fail;
    @BindView(R.id.tv_import_time)
    TextView tv_import_time;
    @BindView(R.id.tv_default_driver_empty)
    TextView tv_default_driver_empty;
    @BindView(R.id.tv_depot_pound)
    TextView tv_depot_pound; //过磅情况
    @BindView(R.id.tv_current_sort)
    TextView tv_current_sort;
    //car info
    @BindView(R.id.tv_car_no)
    TextView tv_car_no;
    @BindView(R.id.tv_vehicle_num)
    TextView tv_vehicle_num;
    @BindView(R.id.tv_car_phone)
    TextView tv_car_phone;
    /**
     * This field is bound to the tv_car_load_num view, but initCarInfo writes the car's audit
     * status into it.
     */
    @BindView(R.id.tv_car_load_num)
    TextView tv_car_status;
    @BindView(R.id.tv_car_type)
    TextView tv_car_type;

    /**
     * Set in onAttach, which runs before onCreateView. It is the context for the dialog and
     * messages, and it is cast to BaseActivity to send requests, so the host must extend
     * BaseActivity.
     */
    private Activity mActivity;
    private LoadingDialog mLoadingDialog;
    /**
     * Holds at most one task. getCurrentTask clears it before adding a parsed task, and
     * loadCurrentTask and onClick read index 0.
     */
    private List<OilDriverTask> mDriverTasks;
    /**
     * Becomes true only after a car record has been displayed. While it is false, onCreateView and
     * pull-to-refresh request car info again. It lives as long as the fragment instance, so a
     * recreated view skips the request.
     */
    private boolean isCarSuccess;

    /**
     * These images seed the banner, so it shows something before the ad response arrives or when
     * that request fails.
     */
    private String[] imageUrls = new String[]{
            "http://media.example/wlds-common/ad/1467700219642.jpg",
            "http://media.example/wlds-common/ad/1467700248961.jpg",
            "http://media.example/wlds-common/ad/1467700288331.jpg"
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must happen before any @BindView field is touched by the calls below.
        ButterKnife.bind(this, view);
        initBanner(view);
        mLoadingDialog = new LoadingDialog(mActivity);
        mDriverTasks = new ArrayList<>();
        // Passing false shows the loading dialog rather than the refresh spinner, and on failure
        // it switches to the fail layout.
        getCurrentTask(false);
        // onCreateView can run again for the same instance while the registration made earlier is
        // still active until onDestroy. EventBus throws if a subscriber is registered twice, hence
        // the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setDefaultDriver();
        if (!isCarSuccess) {
            initCarInfo();
        }
        return view;
    }

    /**
     * set default driver
     */
    private void setDefaultDriver() {
        List<Driver> drivers = OilApplication.getInstance().getDaoSession().getDriverDao().queryBuilder().list();
        Driver driver = getBindDriver(drivers);
        // With no stored drivers or no match, the empty hint and the default avatar are shown. The
        // name and phone views are not cleared.
        if (drivers.size() <= 0 || driver == null) {
            tv_default_driver_empty.setVisibility(View.VISIBLE);
            civ_driver_avatar.setImageResource(R.mipmap.driver_icon);
        } else {
            tv_default_driver_empty.setVisibility(View.GONE);

            tv_driver_name.setText(driver.driver);
            tv_driver_phone.setText(driver.phone);
            getDriverHisTask(driver);
        }

        // The listener is set in both branches, and a tap on the hint goes through onClick, which
        // posts EventBusPageToMain(1).
        ll_default_driver_empty.setOnClickListener(this);
    }

    /**
     * get bindDriver by current user
     */
    public Driver getBindDriver(List<Driver> drivers) {
        Driver driver = null;
        try {
            for (int i = 0; i < drivers.size(); i++) {
                if (drivers.get(i).car_id.equals(OilApplication.getInstance().getCurrentUser().user_id)) {
                    driver = drivers.get(i);
                }
            }
        } catch (Exception e) {
            UIHelp.showMessage(mActivity, "获取默认司机失败！");
        }

        return driver;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        homepage_refresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimaryDark));
        // The listener is set again on each resume. A pull calls getCurrentTask(true).
        homepage_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCurrentTask(true);
                if (!isCarSuccess) {
                    initCarInfo();
                }
            }
        });

    }

    /**
     * get current task
     */
    private void getCurrentTask(final boolean isRefresh) {
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                if (!isRefresh) {
                    mLoadingDialog.show();
                }
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                if (!isRefresh) {
                    mLoadingDialog.dismiss();
                } else {
                    homepage_refresh.setRefreshing(false);
                }

                if (bean.success) {
                    // Null data returns without touching the list or the layouts, so whatever was
                    // shown before stays visible.
                    if (bean.data == null) {
                        return;
                    }
                    String json = bean.data.toString();
                    mDriverTasks.clear();
                    // A non-empty payload is parsed as a single OilDriverTask. An empty one leaves
                    // the list cleared, and loadCurrentTask then shows the empty layout.
                    if (bean.data.size() > 0) {
                        OilDriverTask driverTask = JsonUtils.fromJson(json, OilDriverTask.class);
                        mDriverTasks.add(driverTask);
                    }
                    loadCurrentTask();
                } else {
                    UIHelp.showMessage(mActivity, bean.message);
                }
            }

            @Override
            public void onFailure(String message) {
                if (!isRefresh) {
                    mLoadingDialog.dismiss();
                    rl_homepage_fail.setVisibility(View.VISIBLE);
                    ll_home_task.setVisibility(View.GONE);
                    rl_homepage_empty.setVisibility(View.GONE);
                } else {
                    homepage_refresh.setRefreshing(false);
                    UIHelp.showMessage(mActivity, message);
                }
            }

        };

        Map<String, String> params = new HashMap<>();
        ((BaseActivity) mActivity).sendGetRequest(QDG_URL.appCarGetCurrentTask, params, httpListener, true);
    }

    /**
     * Keeps exactly one of the empty, fail and task layouts visible, then fills the task card from
     * the first list entry.
     */
    private void loadCurrentTask() {
        if (mDriverTasks.size() == 0) {
            rl_homepage_empty.setVisibility(View.VISIBLE);
            ll_home_task.setVisibility(View.GONE);
            rl_homepage_fail.setVisibility(View.GONE);
            return;
        }

        rl_homepage_empty.setVisibility(View.GONE);
        rl_homepage_fail.setVisibility(View.GONE);
        ll_home_task.setVisibility(View.VISIBLE);

        OilDriverTask driverTask = mDriverTasks.get(0);
        tv_load_place.setText(StringUtils.valueOf(driverTask.loadPlace()));
        tv_delivery_place.setText(driverTask.receipt_station);
        tv_plan_no.setText(driverTask.plan_no);

        // bill_type "0" and "1" select one of two labels, and any other value, including null,
        // leaves the field blank.
        if ("0".equals(driverTask.bill_type)) {
            tv_task_type.setText("指派");
        } else if ("1".equals(driverTask.bill_type)) {
            tv_task_type.setText("抢单");
        } else {
            tv_task_type.setText("");
        }

        // tv_confirm_status has two states: "0" is red and unconfirmed, and any other non-empty
        // value is confirmed. tv_confirm_result distinguishes "0", "1" and "2". With if_print "2",
        // for example, the status reads confirmed while the result reads rejected in red.
        if (StringUtils.isNotEmpty(driverTask.if_print)) {
            if ("0".equals(driverTask.if_print)) {
                tv_confirm_status.setTextColor(Color.RED);
                tv_confirm_status.setText("未确认");
            } else {
                tv_confirm_status.setTextColor(0xff008000);
                tv_confirm_status.setText("已确认");
            }
        } else {
            tv_confirm_status.setText("");
        }

        if ("0".equals(driverTask.if_print)) {
            tv_confirm_result.setTextColor(Color.RED);
            tv_confirm_result.setText("未确认");
        } else if ("1".equals(driverTask.if_print)) {
            tv_confirm_result.setTextColor(0xff008000);
            tv_confirm_result.setText("接单");
        } else if ("2".equals(driverTask.if_print)) {
            tv_confirm_result.setTextColor(Color.RED);
            tv_confirm_result.setText("拒绝");
        } else {
            tv_confirm_result.setText("");
        }

        String beginTime = TimeUtil.substringTime(driverTask.dispatch_begin_time, false);
        String endTime = TimeUtil.substringTime(driverTask.dispatch_end_time, false);
        // Both ends are needed to show the range. If either one formats to empty, the field is
        // blank.
        if (StringUtils.isNotEmpty(beginTime) && StringUtils.isNotEmpty(endTime)) {
            tv_dispatch_time.setText(beginTime + "  至  " + endTime);
        } else {
            tv_dispatch_time.setText("");
        }

        tv_goods_name.setText(driverTask.cargo_name);

        // The pattern ".0" keeps one decimal and needs no integer digit. For example, 12.34
        // becomes "12.3" and 0.5 becomes ".5" before the ton suffix. Zero or negative tonnage
        // shows blank.
        if (driverTask.plan_ton > 0) {
            DecimalFormat df = new DecimalFormat(".0");
            String preTon = df.format(driverTask.plan_ton);
            tv_pre_tons.setText(preTon.concat("吨"));
        } else {
            tv_pre_tons.setText("");
        }

        tv_tank_no.setText(driverTask.tank_no);

        // The weighing state comes from the two timestamps. Neither set means not weighed, tare
        // only means the empty weighing, and both set means the loaded weighing. A gross time
        // without a tare time shows blank.
        if (StringUtils.isEmpty(driverTask.tare_time) && StringUtils.isEmpty(driverTask.gross_time)) {
            tv_depot_pound.setText("未过磅");
        } else if (StringUtils.isNotEmpty(driverTask.tare_time) && StringUtils.isEmpty(driverTask.gross_time)) {
            tv_depot_pound.setText("过空磅");
        } else if (StringUtils.isNotEmpty(driverTask.tare_time) && StringUtils.isNotEmpty(driverTask.gross_time)) {
            tv_depot_pound.setText("过重磅");
        } else {
            tv_depot_pound.setText("");
        }
        // The card only gets its listener when a task exists, and the card is hidden whenever the
        // list is empty. As a result, onClick's get(0) always has an element to read.
        ll_home_task.setOnClickListener(this);
        tv_park_name.setText(driverTask.park_name);
        String inParkTime = TimeUtil.substringTime(driverTask.in_park_time, false);
        String outParkTime = TimeUtil.substringTime(driverTask.out_park_time, false);

        tv_in_park.setText(inParkTime);
        tv_out_park.setText(outParkTime);
        String inDepotTime = TimeUtil.substringTime(driverTask.in_depot_time, false);
        String outDepotTime = TimeUtil.substringTime(driverTask.out_depot_time, false);
        tv_in_depot.setText(inDepotTime);
        tv_out_depot.setText(outDepotTime);

        String importTime = TimeUtil.substringTime(driverTask.import_time, false);
        tv_import_time.setText(importTime);

    }

    /**
     * The success handler writes the taskNum field of the response data into tv_history_taskNum.
     * optString gives an empty string when the field is absent, and parse errors are only logged.
     */
    private void getDriverHisTask(Driver driver) {
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseBean bean) {
                if (bean.success) {
                    if (bean.data == null) {
                        return;
                    }
                    String json = bean.data.toString();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String totalTask = jsonObject.optString("taskNum");
                        tv_history_taskNum.setText(totalTask);
                    } catch (JSONException e) {
                        DebugUtil.error("JSONException", "JSON解析异常");
                    }
                }
            }

            @Override
            public void onFailure(String message) {

            }
        };
        Map<String, String> params = new HashMap<>();
        // Concatenating with an empty string turns driver_id into a string whatever its type.
        params.put("driver_id", "" + driver.driver_id);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_default_driver_empty:
                EventBus.getDefault().post(new EventBusPageToMain(1));
                break;
            case R.id.ll_home_task:
                Intent intent = new Intent(mActivity, CurrentTaskDetailActivity.class);
                // The task travels as an Intent extra, so OilDriverTask must be Serializable or
                // Parcelable for this overload to exist.
                intent.putExtra("task_detail", mDriverTasks.get(0));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取车辆信息
     */
    private void initCarInfo() {
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseBean bean) {
                if (!bean.success) {
                    if (bean.data == null) {
                        tv_car_info_fail.setText("获取车辆信息失败！");
                        isCarSuccess = false;
                        return;
                    }
                    String json = bean.data.toString();
                    // The car list is read from the trailCol key of the data JSON, and only its
                    // first entry is displayed.
                    List<CarInfo> carInfoList = JsonParse.getListsFromJson(json, "trailCol", CarInfo.class);
                    if (carInfoList != null && carInfoList.size() > 0) {
                        tv_car_info_fail.setVisibility(View.GONE);

                        CarInfo carInfo = carInfoList.get(0);
                        tv_car_no.setText(StringUtils.valueOf(carInfo.car_no));
                        tv_car_phone.setText(StringUtils.valueOf(carInfo.car_tel));
                        // if_audit "0", "1" and "2" map to three status labels. Any other value
                        // leaves the previous text and color unchanged.
                        if ("0".equals(carInfo.if_audit)) {
                            tv_car_status.setText("未审核");
                            tv_car_status.setTextColor(Color.RED);
                        } else if ("1".equals(carInfo.if_audit)) {
                            tv_car_status.setText("审核通过");
                            tv_car_status.setTextColor(0xff008000);
                        } else if ("2".equals(carInfo.if_audit)) {
                            tv_car_status.setText("审核未通过");
                            tv_car_status.setTextColor(Color.RED);
                        }
                        tv_car_type.setText(StringUtils.valueOf(carInfo.car_type_name));
                        isCarSuccess = true;
                    } else {
                        isCarSuccess = false;
                        tv_car_info_fail.setText("获取车辆信息失败！");
                    }

                }
            }

            @Override
            public void onFailure(String message) {
                tv_car_info_fail.setText("获取车辆信息失败！");
                isCarSuccess = false;
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("car_no", OilApplication.getInstance().getCurrentUser().user_name);
        ((BaseActivity) mActivity).sendGetRequest(QDG_URL.car_if_exist, params, httpListener, false);
    }

    private void initBanner(View view) {
        final Banner banner = (Banner) view.findViewById(R.id.banner);
        // The banner pages every 2500 ms.
        banner.setDelayTime(2500);
        // The bundled image URLs seed the list. Rows from the ad response are appended to the same
        // list, and the banner starts again with them.
        final List<String> bannerImages = new ArrayList<>();
        Collections.addAll(bannerImages, imageUrls);

        String url = "http://ads.example/logistics/ad/getAd";
        OkHttpUtils.post().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        bannerImages.add(jsonArray.getString(i));
                    }
                    banner.setImages(bannerImages).start();
                } catch (JSONException e) {
                    // 不处理异常
                }
            }
        });
        // The banner starts here with the seeded images, before the response arrives. The image
        // loader is set only on this call, and the restart inside the callback reuses it. For
        // example, two ad rows make five images in total.
        banner.setImages(bannerImages).setImageLoader(new GlideImageLoader()).start();
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
    }

    /**
     * Runs on the main thread because it updates views. It re-reads the bound driver from the
     * database.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDefaultDriver(DriverInfo driverInfo) {
        if (driverInfo != null) {
            setDefaultDriver();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventBusPallet eventBusPallet) {
        if (eventBusPallet != null) {
            // The refresh flag means this update shows no loading dialog and keeps the current
            // card on failure.
            getCurrentTask(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregisters the subscription made by the guarded register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }


}
