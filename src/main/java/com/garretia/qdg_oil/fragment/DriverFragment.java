/*
 * Shows the list of drivers fetched from the server and lets the user open one, add one or pull to
 * reload. getDriverList sends the GET request through the hosting BaseActivity and refills one
 * shared list in place, which the adapter displays. Loads start from three places: creating the
 * view while visible, becoming visible before anything has loaded, and an EventBus driver event;
 * swipe refresh adds a fourth. The isLoaded flag links these paths, so that switching pages does
 * not refetch a list that is already filled.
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
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.BaseActivity;
import com.garretia.qdg_oil.activity.DriverAddActivity;
import com.garretia.qdg_oil.activity.DriverInfoActivity;
import com.garretia.qdg_oil.adapter.DriverListViewAdapter;
import com.garretia.qdg_oil.bean.DriverInfo;
import com.garretia.qdg_oil.bean.EventBusDriver;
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

public class DriverFragment extends Fragment {
    /**
     * Set in onAttach; getDriverList casts it to BaseActivity, so the host must be one.
     */
    private Activity mActivity;
    @BindView(R.id.lv_driver)
    ListView mListView;
    @BindView(R.id.driver_refresh)
    SwipeRefreshLayout driver_refresh;

    private DriverListViewAdapter adapter;
    /**
     * The same instance is handed to the adapter, so getDriverList must clear and refill it rather
     * than assign a new list, or the adapter would keep showing the old one.
     */
    private List<DriverInfo> drivers;
    /**
     * Set true only by a successful response with non-null data, so becoming visible again retries
     * after any failure or a new view.
     */
    private boolean isLoaded;

    private LoadingDialog loadingDialog;

    public static DriverFragment newInstance() {
        return new DriverFragment();
    }

    public DriverFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and reinstalls the listener; a swipe passes true, so the pull
        // spinner is shown instead of the loading dialog.
        driver_refresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimaryDark));
        driver_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDriverList(true);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.driver_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        loadingDialog = new LoadingDialog(mActivity);
        drivers = new ArrayList<>();
        adapter = new DriverListViewAdapter(mActivity, drivers);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mActivity, DriverInfoActivity.class);
                // Position i indexes drivers directly because the adapter was built on that list.
                intent.putExtra("driver_info", drivers.get(i));
                mActivity.startActivity(intent);
            }
        });

        //判断EventBus是否已经注册
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The new view's list is empty, so it must load again. A pager marks its first page
        // visible before the view exists, so that page loads here.
        isLoaded = false;
        if (getUserVisibleHint()) getDriverList(false);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches only while nothing has loaded yet, so switching back to this page does not
        // reload a filled list. Before the view exists, onCreateView loads instead.
        if (isVisibleToUser && !isLoaded && getView() != null) {
            getDriverList(false);
        }
    }

    /**
     * True only for swipe refresh: it skips the dialog and stops the spinner in both callbacks.
     * The dialog is dismissed on every response either way.
     */
    private void getDriverList(final boolean isRefreshOrMore) {
        HttpListener listener =  new HttpListener() {
            @Override
            public void onStart() {
                if (!isRefreshOrMore)
                    loadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                loadingDialog.dismiss();
                if (isRefreshOrMore)
                    driver_refresh.setRefreshing(false);
                if (bean.success) {
                    // A success without data leaves the current list on screen and keeps isLoaded
                    // false, so the next visibility change retries.
                    if (bean.data == null) {
                        isLoaded = false;
                        return;
                    }
                    isLoaded = true;
                    String json = bean.data.toString();
                    // Clearing first makes each response replace the list instead of appending, so
                    // repeated refreshes never duplicate rows.
                    drivers.clear();
                    drivers.addAll(JsonParse.getListsFromJson(json, "driverCol", DriverInfo.class));
                    adapter.notifyDataSetChanged();
                    // An empty but successful result still counts as loaded; the user only gets a
                    // message.
                    if (drivers.size() == 0) {
                        UIHelp.showMessage(mActivity, "暂无司机");
                    }
                } else {
                    isLoaded = false;
                    UIHelp.showMessage(mActivity, bean.message);
                }
            }

            @Override
            public void onFailure(String message) {
                loadingDialog.dismiss();
                isLoaded = false;
                if (isRefreshOrMore)
                    driver_refresh.setRefreshing(false);
                UIHelp.showMessage(mActivity, message);
            }
        };
        // The request carries only the relation_type parameter; the trailing true goes to
        // BaseActivity.sendGetRequest.
        Map<String, String> map = new HashMap<>();
        map.put("relation_type", "0");
        ((BaseActivity)mActivity).sendGetRequest(QDG_URL.appGetDriverList, map, listener, true);
    }

    @OnClick(R.id.tv_add_driver)
    public void addDriver(){
        startActivity(new Intent(mActivity,DriverAddActivity.class));
    }
    /**
     * Delivered on the main thread, so it can touch the views. Any event whose isDriver() is true
     * reloads with the dialog, even if the list is already filled, for example after a driver is
     * added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventBusDriver bus){
        if (bus!=null&&bus.isDriver()){
            getDriverList(false);
        }
    }
    /**
     * Registration happens in onCreateView, which can run several times per instance, hence the
     * isRegistered guard there; a single unregister here matches it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
