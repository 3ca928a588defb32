/*
 * Shows the list of escorts fetched from the server, with pull-to-refresh, a tap-to-retry panel
 * for empty or failed loads, and a button that opens the add screen. getDriverList is the single
 * load path: it queries the server with relation_type 1, refills driverInfos in place from the
 * response's driverCol array and tells the adapter to redraw. Its flag says whether the call came
 * from a pull-to-refresh, which chooses between the loading dialog with panels and the swipe
 * spinner with a message. An EventBus subscription, registered in onCreate and dropped in
 * onDestroy, reloads the list when a non-driver change is posted.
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
import com.garretia.qdg_oil.adapter.DriverYaListViewAdapter;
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

public class DriverYaListActivity extends BaseActivity {

    @BindView(R.id.lv_driver_ya)
    ListView mListView;
    @BindView(R.id.driver_refresh)
    SwipeRefreshLayout driver_refresh;
    @BindView(R.id.rl_escort_empty)
    RelativeLayout rl_escort_empty;
    @BindView(R.id.tv_list_empty)
    TextView tv_list_empty;
    @BindView(R.id.rl_escort_failed)
    RelativeLayout rl_escort_failed;
    @BindView(R.id.tv_list_failed)
    TextView tv_list_failed;

    /**
     * Cleared and refilled only in place. Item clicks index into it by list position, so it must
     * match what the adapter shows.
     */
    private List<DriverInfo> driverInfos;
    private DriverYaListViewAdapter adapter;
    /**
     * Shown only for first or retry loads, but dismissed after every success or failure.
     */
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_ya_list);
        setActionBar("押运员管理");
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(DriverYaListActivity.this);
        driverInfos = new ArrayList<>();
        adapter = new DriverYaListViewAdapter(this, driverInfos);
        mListView.setAdapter(adapter);
        // The first load runs with the dialog, before the click listener and the subscription are
        // set.
        getDriverList(false);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DriverYaListActivity.this, DriverYaInfoActivity.class);
                // The tapped row's DriverInfo is passed to the detail screen under the key
                // driver_info.
                intent.putExtra("driver_info", driverInfos.get(position));
                startActivity(intent);
            }
        });
        // The check avoids registering the same subscriber twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Colours and listener are set again on each resume, replacing the previous refresh
        // listener.
        driver_refresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimaryDark));
        driver_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDriverList(true);
            }
        });
        // 添加押运员
        if(rightTextView != null) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DriverYaListActivity.this, DriverYaAddActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    private void getDriverList(final boolean isRefreshOrMore) {

        HttpListener listener = new HttpListener() {
            @Override
            public void onStart() {
                // A pull-to-refresh already shows the swipe spinner, so the dialog and the panel
                // reset are skipped for it.
                if (!isRefreshOrMore) {
                    loadingDialog.show();
                    rl_escort_empty.setVisibility(View.GONE);
                    rl_escort_failed.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Dismissed in every case; for a refresh the dialog was never shown.
                loadingDialog.dismiss();
                if (isRefreshOrMore) {
                    driver_refresh.setRefreshing(false);
                }
                if (responseBean.success) {
                    // data is turned back into a JSON string, and its driverCol array is parsed
                    // into DriverInfo objects.
                    String dataStr = responseBean.data.toString();
                    driverInfos.clear();
                    driverInfos.addAll(JsonParse.getListsFromJson(dataStr, "driverCol", DriverInfo.class));
                    adapter.notifyDataSetChanged();
                    // The empty panel is only shown here. Every successful load, a refresh too,
                    // hides both panels first.
                    rl_escort_empty.setVisibility(View.GONE);
                    rl_escort_failed.setVisibility(View.GONE);
                    if (driverInfos.size() == 0) {
                        rl_escort_empty.setVisibility(View.VISIBLE);
                        tv_list_empty.setText("暂无押运员，可点击刷新");
                    }
                } else {
                    // A refused request leaves the old list and panels as they were and only shows
                    // the server's message.
                    UIHelp.showMessage(DriverYaListActivity.this, responseBean.message);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                loadingDialog.dismiss();
                // A failed refresh keeps the current list and shows the error as a message. A
                // failed first or retry load shows the failure panel with the error and a retry
                // hint instead.
                if (isRefreshOrMore) {
                    driver_refresh.setRefreshing(false);
                    UIHelp.showMessage(DriverYaListActivity.this, errorMsg);
                } else {
                    rl_escort_failed.setVisibility(View.VISIBLE);
                    tv_list_failed.setText(errorMsg + "，可点击重试");
                }
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("relation_type", "1");
        sendGetRequest(QDG_URL.appGetDriverList, params, listener, true);
    }

    /**
     * Both panels are clickable and retry with the full loading dialog.
     */
    @OnClick({R.id.rl_escort_empty, R.id.rl_escort_failed})
    public void emptyOrFailedRefresh(){
        getDriverList(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventBusDriver eventBusDriver) {
        // Events whose isDriver() is true are ignored here; any other event reloads the list with
        // the dialog.
        if (eventBusDriver != null) {
            if (!eventBusDriver.isDriver()) {       // 刷新押运员列表
                getDriverList(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the subscription made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
