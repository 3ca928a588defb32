/*
 * Fetches the current user's car list from the server, lets the user tap a car other than the one
 * already bound, and binds that car when the confirm text is clicked. The list loads in onCreate
 * and loads again on a swipe or when the register screen returns; each load clears the static
 * selectionPosition that onItemClick sets and onClick reads. After a successful bind, the stored
 * user and push alias are updated. Then either MainActivity opens or a sticky event is posted,
 * TraceService starts if permissions allow, and the screen closes. An empty list sends the user to
 * VehicleRegisterActivity.
 */
package com.garretia.qdg_oil.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.adapter.ChooseVehicleAdapter;
import com.garretia.qdg_oil.app.OilApplication;
import com.garretia.qdg_oil.baidu.TraceService;
import com.garretia.qdg_oil.bean.CarInfo;
import com.garretia.qdg_oil.bean.EventBusPallet;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.db.User;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.http.HttpUtil;
import com.garretia.qdg_oil.utils.DebugUtil;
import com.garretia.qdg_oil.utils.JsonParse;
import com.garretia.qdg_oil.utils.StringUtils;
import com.garretia.qdg_oil.views.UIHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VehicleChooseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so the selection outlives this instance; -1 means nothing selected. It is reset in
     * onDestroy and on each reload of the list.
     */
    public static int selectionPosition = -1;
    @BindView(R.id.lv_vehicle)
    ListView mListView;
    @BindView(R.id.tv_choose_vehicle)
    TextView mTextView;

    private ChooseVehicleAdapter adapter;
    private List<CarInfo> mCarList;
    private LoadingDialog loadingDialog;

    private String chooseType;
    public static final String CHOOSE_TYPE="choose_type";
    public static final String CHOOSE_TYPE_CHOOSE="choose";
    public static final String CHOOSE_TYPE_CHANGE="change";
    @BindView(R.id.vehicle_refresh)
    SwipeRefreshLayout vehicle_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_choose);
        // The extra sets the title here. After a bind it also decides the next step:
        // CHOOSE_TYPE_CHOOSE opens MainActivity, and any other value posts a sticky event.
        chooseType=getIntent().getStringExtra(CHOOSE_TYPE);
        if (CHOOSE_TYPE_CHANGE.equals(chooseType)){
            setActionBar("切换车辆");
        }else {
            setActionBar("选择车辆");
        }
        // This must follow setContentView, because the binding finds the three views in that
        // layout; until this line mListView, mTextView and vehicle_refresh are null.
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingStyle(22);
        mCarList = new ArrayList<>();
        adapter = new ChooseVehicleAdapter(mCarList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the car already bound to the current user is ignored, so
                // selectionPosition can only point at a different car, and any earlier pick stays
                // unchanged.
                if (adapter.getItem(position).car_no.equals(OilApplication.getInstance().getCurrentUser().carNo)) {
                    return;
                }
                selectionPosition = position;
                // Redraws the rows once the static pick has changed.
                adapter.notifyDataSetChanged();
            }
        });
        getVehicleList(false);
        mTextView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        vehicle_refresh.setColorSchemeColors(android.graphics.Color.RED, android.graphics.Color.GREEN, android.graphics.Color.BLUE);
        // The listener is set again on each resume. A swipe reloads with isRefreshOrMore true, so
        // the swipe spinner stands in for the loading dialog and is stopped when the request ends.
        vehicle_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getVehicleList(true);
            }
        });
    }

    /**
     * isRefreshOrMore is true only for swipe reloads: it skips the dialog in onStart and stops the
     * swipe spinner on success or failure. The map stays empty, so the GET carries no parameters
     * of its own.
     */
    private void getVehicleList(final boolean isRefreshOrMore) {
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                if(!isRefreshOrMore){
                    loadingDialog.show();
                }
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                loadingDialog.dismiss();
                if (isRefreshOrMore) {
                    vehicle_refresh.setRefreshing(false);
                }
                if (responseBean.success) {
                    String json = responseBean.data.toString();
                    // The list is replaced, not appended to. The pick of the old list is dropped,
                    // since its index may name another car in the new one.
                    selectionPosition = -1;
                    mCarList.clear();
                    mCarList.addAll(JsonParse.getListsFromJson(json, "car", CarInfo.class));
                    adapter.notifyDataSetChanged();
                    // Example: a user with no cars gets an empty list and is sent to the register
                    // screen with request code 666; onActivityResult reloads only if that screen
                    // returns result code 668.
                    if (mCarList.size() == 0) {
                        Intent intent = new Intent(VehicleChooseActivity.this, VehicleRegisterActivity.class);
                        intent.putExtra("isFromChoose", true);
                        startActivityForResult(intent, 666);
                    }
                } else {
                    UIHelp.showMessage(VehicleChooseActivity.this, responseBean.message);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                loadingDialog.dismiss();
                if (isRefreshOrMore) {
                    vehicle_refresh.setRefreshing(false);
                }
                UIHelp.showMessage(VehicleChooseActivity.this, errorMsg);
            }
        };
        Map<String, String> map = new HashMap<>();
        HttpUtil.sendGetRequest(this, QDG_URL.chooseVehicleList, map, httpListener, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_choose_vehicle) {
            // -1 covers both cases: no tap yet, or a pick cleared by a reload or by onDestroy.
            if (selectionPosition == -1) {
                UIHelp.showMessage(this, "请选择车辆");
                return;
            }
            // The index points into mCarList, the same list the adapter shows, so the position
            // from onItemClick names the car the user tapped.
            bindVehicle(mCarList.get(selectionPosition));
        }
    }

    /**
     * Sends the chosen car_no to the bind endpoint. Local state changes only after the server
     * reports success, so a failure or refusal leaves the stored user and push alias unchanged.
     */
    private void bindVehicle(final CarInfo selCar) {
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                loadingDialog.dismiss();
                if (responseBean.success) {
                    // The JPush alias becomes the new car number and replaces this device's
                    // earlier alias.
                    JPushInterface.setAlias(getApplicationContext(), selCar.car_no, null);

                    User user = OilApplication.getInstance().getCurrentUser();
                    user.setCarNo(selCar.car_no);
                    // The user record is saved both to the database and to the application's
                    // in-memory copy, because startTraceService below reads the car number back
                    // through getCurrentUser.
                    OilApplication.getInstance().getDaoSession().getUserDao().update(user);
                    OilApplication.getInstance().setCurrentUser(user);
                    if(chooseType.equals(CHOOSE_TYPE_CHOOSE)){
                        Intent intent = new Intent(VehicleChooseActivity.this, MainActivity.class);
                        // isAutoLogin is passed on and defaults to true when the starting intent
                        // lacks it.
                        intent.putExtra("isAutoLogin",getIntent().getBooleanExtra("isAutoLogin",true));
                        startActivity(intent);
                    }else {
                        // The event is sticky, so a subscriber that registers after this screen
                        // closes still receives it.
                        EventBus.getDefault().postSticky(new EventBusPallet());
                    }
                    //绑定成功后开启轨迹服务
                    startTraceService();
                    finish();
                } else {
                    UIHelp.showMessage(VehicleChooseActivity.this, responseBean.message);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                loadingDialog.dismiss();
                UIHelp.showMessage(VehicleChooseActivity.this, errorMsg);
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("car_no", selCar.car_no);
        HttpUtil.sendGetRequest(this, QDG_URL.bindVehicle, map, httpListener, true);
    }

    /**
     * 绑定成功后开启轨迹服务
     */
    private void startTraceService() {
        User curUser = OilApplication.getInstance().getCurrentUser();
        // Returns without starting anything when no user is logged in or the car number is empty.
        if (curUser == null || StringUtils.isEmpty(curUser.carNo))
            return;
        final Intent service = new Intent(VehicleChooseActivity.this, TraceService.class);
        service.putExtra("isStart", true);
        service.putExtra("carNo", OilApplication.getInstance().getCurrentUser().carNo);
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // All four permissions must already be held to start at once. Otherwise they are
        // requested: the service starts only in permissionGranted, and a denial just logs and
        // leaves the service off.
        if (PermissionsUtil.hasPermission(this, permissions)) {
            startService(service);
        } else {
            PermissionsUtil.requestPermission(VehicleChooseActivity.this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    DebugUtil.error("鹰眼请求权限", "用户同意了权限哦~~~");
                    startService(service);
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    DebugUtil.error("鹰眼请求权限", "用户拒绝了权限哦~~~");
                }
            }, permissions);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the register screen opened from the empty-list case uses request code 666; the list
        // reloads with the loading dialog only when it returns 668.
        if (requestCode == 666 && resultCode == 668) {
            getVehicleList(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static pick so the next instance starts with nothing selected.
        selectionPosition = -1;
    }
}
