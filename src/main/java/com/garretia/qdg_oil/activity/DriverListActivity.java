/*
 * Shows the list of drivers fetched from the server and keeps it current. onCreate binds views,
 * wires the adapter to the shared driverInfos list, loads the list once with the loading dialog,
 * and registers with EventBus. onResume sets up pull-to-refresh and a right-hand action that opens
 * DriverAddActivity. Every reload goes through getDriverList: its boolean chooses between the
 * dialog-based full-load path and the swipe-refresh path, and its success handler replaces the
 * list contents in place so the adapter sees them. Taps on the empty or failed panels, and
 * matching EventBusDriver events, trigger a full reload.
 */
package com.garretia.qdg_oil.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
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

public class DriverListActivity extends BaseActivity{

    @BindView(R.id.lv_driver_ya) ListView mListView;
    @BindView(R.id.driver_refresh) SwipeRefreshLayout driver_refresh;
    @BindView(R.id.rl_escort_empty) RelativeLayout rl_escort_empty;
    @BindView(R.id.tv_list_empty) TextView tv_list_empty;
    @BindView(R.id.rl_escort_failed) RelativeLayout rl_escort_failed;
    @BindView(R.id.tv_list_failed) TextView tv_list_failed;

    private LoadingDialog loadingDialog;
    /**
     * This is the same list object the adapter was given. It is cleared and refilled but never
     * replaced, so the adapter's reference stays valid.
     */
    private List<DriverInfo> driverInfos;
    private DriverListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_ya_list);
        setActionBar("司机管理");
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);

        driverInfos = new ArrayList<>();
        adapter = new DriverListViewAdapter(this, driverInfos);
        mListView.setAdapter(adapter);

        getDriverList(false);//请求网络数据，加载刷新界面
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DriverListActivity.this, DriverInfoActivity.class);
                // position indexes driverInfos directly, which works because the adapter is backed
                // by this same list. putExtra requires DriverInfo to be Serializable or
                // Parcelable.
                intent.putExtra("driver_info", driverInfos.get(position));
                startActivity(intent);
            }
        });
        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the refresh and add-driver listeners are set again each
        // time, and each new one replaces the previous one.
        driver_refresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimaryDark));
        driver_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDriverList(true);//刷新选项
            }
        });
        // rightTextView is inherited from BaseActivity and may be null. When it is present, it is
        // made visible and opens the add-driver screen.
        if (rightTextView != null) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DriverListActivity.this, DriverAddActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * true means the user pulled to refresh: no dialog is shown, the spinner is stopped
     * afterwards, and errors appear as a message. false means a full load that shows the dialog,
     * hides both panels, and shows the failed panel on error.
     */
    private void getDriverList(final boolean isRefreshOrMore) {
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                if (!isRefreshOrMore) {
                    loadingDialog.show();
                    rl_escort_empty.setVisibility(View.GONE);
                    rl_escort_failed.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // dismiss runs on both paths, even though on the refresh path the dialog was never
                // shown.
                loadingDialog.dismiss();
                if (isRefreshOrMore) {
                    driver_refresh.setRefreshing(false);
                }
                if (responseBean.success) {
                    // Parses the driverCol array out of the data JSON. For example, three entries
                    // give three rows, and an empty array leaves size 0 so the empty panel is
                    // shown.
                    String data = responseBean.data.toString();
                    driverInfos.clear();
                    driverInfos.addAll(JsonParse.getListsFromJson(data, "driverCol", DriverInfo.class));
                    adapter.notifyDataSetChanged();
                    rl_escort_empty.setVisibility(View.GONE);
                    rl_escort_failed.setVisibility(View.GONE);
                    if (driverInfos.size() == 0) {
                        rl_escort_empty.setVisibility(View.VISIBLE);
                        tv_list_empty.setText("暂无司机，可点击刷新");
                    }
                } else {
                    // On a non-success response the list and panels are left as they were, and
                    // only the server message is shown.
                    UIHelp.showMessage(DriverListActivity.this, responseBean.message);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                loadingDialog.dismiss();
                if (isRefreshOrMore) {
                    driver_refresh.setRefreshing(false);
                    UIHelp.showMessage(DriverListActivity.this, errorMsg);
                } else {
                    rl_escort_failed.setVisibility(View.VISIBLE);
                    // The failed panel shows the error text with the retry hint appended after it.
                    tv_list_failed.setText(errorMsg.concat("，可点击重试"));
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("relation_type", "0");
        // The request carries one fixed parameter, relation_type set to "0".
        sendGetRequest(QDG_URL.appGetDriverList, params, httpListener, true);
    }

    /**
     * Both panels are clickable and retry through the full-load path.
     */
    @OnClick({R.id.rl_escort_empty, R.id.rl_escort_failed})
    public void emptyOrFailedRefresh() {
        getDriverList(false);//刷新选项
    }

    /**
     * Delivered on the main thread, so it can touch views directly. It reloads only for events
     * where isDriver is true and isSyncDriver is false; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventBusDriver bus){
        if (bus != null && bus.isDriver() && !bus.isSyncDriver()) {
            getDriverList(false);//刷新选项
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate. Without it the bus would keep a reference to the
        // destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

}
