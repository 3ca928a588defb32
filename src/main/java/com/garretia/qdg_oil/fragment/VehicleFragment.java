/*
 * Lists the user's vehicles in a swipe-to-refresh list and opens the registration screen from an
 * add button. getVehicleList sends one request with no parameters. On success it replaces the
 * whole list the adapter draws from, with no paging. Loads happen on first visibility, tracked by
 * isLoaded, on a swipe, and whenever an EventBusCar is posted. The host activity must be a
 * BaseActivity.
 */
package com.garretia.qdg_oil.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.BaseActivity;
import com.garretia.qdg_oil.activity.VehicleRegisterActivity;
import com.garretia.qdg_oil.adapter.VehicleListViewAdapter;
import com.garretia.qdg_oil.bean.CarInfo;
import com.garretia.qdg_oil.bean.EventBusCar;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.utils.JsonParse;
import com.garretia.qdg_oil.views.UIHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @package: com.garretia.qdg_oil.fragment
 * @class: VehicleFragment
 * @description: 车况管理中车辆编辑界面的Fragment
 */
public class VehicleFragment extends Fragment {
    @BindView(R.id.lv_driver)
    ListView mListView;
    @BindView(R.id.driver_refresh)
    SwipeRefreshLayout driver_refresh;

    private VehicleListViewAdapter adapter;
    private Activity mActivity;
    /**
     * Shared with the adapter, so it is refilled in place and followed by notifyDataSetChanged.
     */
    private List<CarInfo> mCarInfoList;
    private LoadingDialog loadingDialog;
    /**
     * This is true only after a successful response that carries data. Any failure, null data or
     * a new view clears it, so the next time the tab becomes visible the load is retried.
     */
    private boolean isLoaded;

    public static VehicleFragment newInstance() {
        return new VehicleFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, each time replacing the refresh listener with an equivalent one.
        driver_refresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimaryDark));
        driver_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // true skips the loading dialog, since the swipe spinner already shows progress,
                // and makes the callbacks stop the spinner.
                getVehicleList(true);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vehicle_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        loadingDialog = new LoadingDialog(mActivity);
        mCarInfoList = new ArrayList<>();
        adapter = new VehicleListViewAdapter(mActivity, mCarInfoList);
        mListView.setAdapter(adapter);

        // Guarded because onCreateView can run again for the same fragment when its view is
        // rebuilt, and EventBus rejects a second registration; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The new view's list is empty, so it must load again. A pager marks its first tab
        // visible before the view exists, so that tab loads here.
        isLoaded = false;
        if (getUserVisibleHint()) getVehicleList(false);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The list loads only the first time the tab becomes visible, or again after a load that
        // did not succeed or a new view. EventBusCar forces a reload. Before the view exists,
        // onCreateView loads instead.
        if (isVisibleToUser && !isLoaded && getView() != null) {
            getVehicleList(false);
        }
    }

    /**
     * isRefreshOrMore is true only for the swipe: no loading dialog, and the spinner is stopped
     * when the load ends either way.
     */
    private void getVehicleList(final boolean isRefreshOrMore) {
        HttpListener listener = new HttpListener() {
            @Override
            public void onStart() {
                if (!isRefreshOrMore) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                loadingDialog.dismiss();
                if (isRefreshOrMore) {
                    driver_refresh.setRefreshing(false);
                }
                if (responseBean.success) {
                    if (responseBean.data == null) {
                        isLoaded = false;
                        return;
                    }
                    isLoaded = true;
                    String json = responseBean.data.toString();
                    // The old entries are dropped before adding, so each success shows exactly the
                    // vehicles in this response.
                    mCarInfoList.clear();
                    mCarInfoList.addAll(JsonParse.getListsFromJson(json, "car", CarInfo.class));
                    adapter.notifyDataSetChanged();
                    // 列表为空时提示暂无车辆
                    if (mCarInfoList.size() == 0) {
                        UIHelp.showMessage(mActivity, "暂无车辆");
                    }
                } else {
                    isLoaded = false;
                    // A response marked unsuccessful shows its message and leaves the previous
                    // list on screen.
                    UIHelp.showMessage(mActivity, responseBean.message);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                loadingDialog.dismiss();
                isLoaded = false;
                if (isRefreshOrMore) {
                    driver_refresh.setRefreshing(false);
                }
                // Any transport failure shows errMsg; the previous list stays on screen.
                UIHelp.showMessage(mActivity, errMsg);
            }
        };
        Map<String, String> params = new HashMap<>();
        BaseActivity baseActivity = (BaseActivity) mActivity;
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        baseActivity.sendGetRequest(QDG_URL.appGetVehicleList, params, listener, true);

    }


    @OnClick(R.id.tv_add_driver)
    public void addVehicle() {
        // Nothing here reloads on return; the list updates only through a swipe, an EventBusCar,
        // or a visible load while isLoaded is false.
        startActivity(new Intent(mActivity, VehicleRegisterActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventBusCar eventBusCar) {
        if (eventBusCar != null) {
            // Reloads with the loading dialog whether or not the tab is visible, and the result
            // sets isLoaded afresh.
            getVehicleList(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
