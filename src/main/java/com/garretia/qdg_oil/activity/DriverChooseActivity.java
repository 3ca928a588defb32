/*
 * Shows a server-provided list of drivers or escorts and returns the entry the user picks to the
 * calling activity. The type extra chooses the mode. DRIVER selects driver wording and
 * relation_type "0"; any other value, including a missing extra, selects escort wording and "1". A
 * row tap stores its index in the static selectionPosition. Tapping tv_choose_driver reads that
 * index, rejects entries by if_audit or if_lock, and otherwise sets a result holding the
 * DriverInfo and finishes. The list loads in onCreate behind a loading dialog and reloads on each
 * swipe-to-refresh, which uses the swipe spinner instead.
 */
package com.garretia.qdg_oil.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.adapter.ChooseDriverAdapter;
import com.garretia.qdg_oil.bean.DriverInfo;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.utils.JsonParse;
import com.garretia.qdg_oil.views.UIHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverChooseActivity extends BaseActivity {

    @BindView(R.id.lv_driver)
    ListView mListView;

    @BindView(R.id.tv_choose_driver)
    TextView mTextView;

    @BindView(R.id.driver_refresh)
    SwipeRefreshLayout driver_refresh;

    /**
     * Key of the intent extra that should hold DRIVER or ESCORT.
     */
    public static final String TYPE = "type";
    /* 选择司机 */
    public static final String DRIVER = "1";
    /* 选择押运员 */
    public static final String ESCORT = "2";
    /* 选择司机返回码 */
    public static final int RESULT_CODE_DRIVER = 1;
    /* 选择押运员返回码 */
    public static final int RESULT_CODE_ESCORT = 2;

    /**
     * Read once from the launching intent in onCreate. It is null if the extra is absent, and
     * every comparison here then takes the non-DRIVER branch.
     */
    private String type;
    /* 司机列表 */
    private List<DriverInfo> drivers;
    private ChooseDriverAdapter adapter;
    private LoadingDialog loadingDialog;
    /* 选择的项 */
    public static int selectionPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before ButterKnife.bind, because binding looks the views up in that
        // layout and would throw if they were absent.
        setContentView(R.layout.activity_driver_choose);
        type = getIntent().getStringExtra(TYPE);
        setActionBar(DRIVER.equals(type) ? "选择司机" : "选择押运员");
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);

        // This same list is handed to the adapter and later refilled in place with clear and
        // addAll rather than replaced.
        drivers = new ArrayList<>();
        adapter = new ChooseDriverAdapter(this, drivers);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is static and so shared by every instance of this activity. For
                // example, tapping the third row stores 2, which chooseDriver then passes to
                // drivers.get.
                selectionPosition = position;
                adapter.notifyDataSetChanged();
            }
        });
        // false makes the first load show loadingDialog rather than the swipe spinner.
        getDriverList(false);
        mTextView.setText(DRIVER.equals(type) ? "选择司机" : "选择押运员");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the colours and refresh listener are set again each time. A
        // swipe reloads with isRefreshOrMore true.
        driver_refresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimaryDark));
        driver_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDriverList(true);
            }
        });

    }

    /**
     * 获取司机/押运员列表
     */
    private void getDriverList(final boolean isRefreshOrMore) {
        // isRefreshOrMore chooses the progress UI: false shows and dismisses loadingDialog, and
        // true only stops the swipe spinner. On failure it also chooses between a fixed refresh
        // message and the error text passed in.
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                if (!isRefreshOrMore) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onSuccess(ResponseBean result) {
                // The progress UI is stopped before result.success is checked, so it ends whether
                // or not the server reported success.
                if (!isRefreshOrMore) {
                    loadingDialog.dismiss();
                } else {
                    driver_refresh.setRefreshing(false);
                }
                if (result.success) {
                    // A null data field returns early and leaves the current list and selection as
                    // they were.
                    if (result.data == null) {
                        return;
                    }
                    String dataJson = result.data.toString();
                    drivers.clear();
                    // Parses the driverCol array inside the data JSON into DriverInfo objects.
                    drivers.addAll(JsonParse.getListsFromJson(dataJson, "driverCol", DriverInfo.class));
                    // A reloaded list drops the earlier choice, whose row may have moved or gone.
                    selectionPosition = -1;
                    adapter.notifyDataSetChanged();
                    // An empty list is still applied to the adapter before the no-data message, so
                    // earlier rows disappear.
                    if (drivers.size() == 0) {
                        UIHelp.showMessage(DriverChooseActivity.this, getString(R.string.no_data));
                    }
                } else {
                    UIHelp.showMessage(DriverChooseActivity.this, result.message);
                }
            }

            @Override
            public void onFailure(String error) {
                if (isRefreshOrMore) {
                    UIHelp.showMessage(DriverChooseActivity.this, "刷新失败");
                    driver_refresh.setRefreshing(false);
                } else {
                    loadingDialog.dismiss();
                    UIHelp.showMessage(DriverChooseActivity.this, error);
                }
            }
        };
        Map<String, String> map = new HashMap<>();
        // relation_type is "0" only for DRIVER; ESCORT or any other type sends "1".
        map.put("relation_type", DRIVER.equals(type) ? "0" : "1");
        sendGetRequest(QDG_URL.appGetDriverList, map, httpListener, true);
    }

    @OnClick(R.id.tv_choose_driver)
    public void chooseDriver() {
        // -1 means nothing is chosen. That holds at start, after a successful reload, and after
        // onDestroy.
        if (selectionPosition == -1) {
            UIHelp.showMessage(this, DRIVER.equals(type) ? "请选择司机" : "请选择押运员");
            return;
        }
        DriverInfo driverInfo = drivers.get(selectionPosition);
        // The checks run in order: if_audit "0", then if_audit "2", then if_lock "1". An entry
        // with if_audit "0" and if_lock "1" therefore shows only the first message.
        if ("0".equals(driverInfo.if_audit)) {
            UIHelp.showMessage(this, DRIVER.equals(type) ? "该司机未审核，不能选择" : "该押运员未审核，不能选择");
            return;
        }
        if ("2".equals(driverInfo.if_audit)) {
            UIHelp.showMessage(this, DRIVER.equals(type) ? "该司机审核未通过，不能选择" : "该押运员审核未通过，不能选择");
            return;
        }
        if ("1".equals(driverInfo.if_lock)) {
            UIHelp.showMessage(this, DRIVER.equals(type) ? "该司机在黑名单，不能选择" : "该押运员在黑名单，不能选择");
            return;
        }
        Intent intent = new Intent();
        // The whole DriverInfo travels under the key driver_info, which the caller must read back
        // with the same key.
        intent.putExtra("driver_info", driverInfo);
        // If the type is neither DRIVER nor ESCORT, no result is set, yet the activity still
        // finishes.
        if (DRIVER.equals(type)) {
            setResult(RESULT_CODE_DRIVER, intent);
        } else if (ESCORT.equals(type)) {
            setResult(RESULT_CODE_ESCORT, intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static index outlives this instance. Without this reset, the next opening would
        // start with a stale index into a new list.
        selectionPosition = -1;
    }
}
