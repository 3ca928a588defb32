/*
 * Shows a list of drivers fetched from the server inside a window sized and centred like a dialog,
 * and reloads it on swipe-to-refresh or when a driver-sync EventBus event arrives. onCreate builds
 * the shared drivers list and its adapter, starts the first load and registers with EventBus;
 * onDestroy undoes that registration. getDriverList sends the request, and its listener refills
 * the list in place and notifies the adapter. When a successful response yields no drivers, the
 * activity closes itself.
 */
package com.garretia.qdg_oil.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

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

public class DriverDialogActivity extends BaseActivity {

    @BindView(R.id.lv_driver)
    ListView mListView;
    @BindView(R.id.driver_refresh)
    SwipeRefreshLayout driver_refresh;

    /**
     * This same list instance is handed to the adapter, so it is only refilled in place and never
     * reassigned; otherwise the adapter would keep rendering a stale list.
     */
    private List<DriverInfo> drivers;
    private DriverListViewAdapter adapter;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_dialog);
        ButterKnife.bind(this);

        setWindowAttr();
        // A tap outside the window does not close it; the close icon, the back key or an empty
        // result does.
        setFinishOnTouchOutside(false);

        loadingDialog = new LoadingDialog(this);
        drivers = new ArrayList<>();

        adapter = new DriverListViewAdapter(this, true, drivers);
        mListView.setAdapter(adapter);

        // The first load passes false so the blocking loading dialog is shown rather than the
        // swipe spinner.
        getDriverList(false);

        driver_refresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimaryDark));
        driver_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDriverList(true);
            }
        });

        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @OnClick({R.id.iv_close})
    public void clickEv( View view ){
        if( view.getId() == R.id.iv_close ){
            finish();
        }
    }

    /**
     * isRefreshOrMore picks the progress UI: false shows loadingDialog in onStart, true relies on
     * the swipe spinner, which both onSuccess and onFailure must stop or it keeps spinning.
     */
    private void getDriverList(final boolean isRefreshOrMore ){

        HttpListener listener = new HttpListener() {

            @Override
            public void onStart() {
                if(!isRefreshOrMore){
                    loadingDialog.show();
                }
            }

            @Override
            public void onSuccess( ResponseBean bean ) {
                loadingDialog.dismiss();
                if(isRefreshOrMore){
                    driver_refresh.setRefreshing(false);
                }

                if( bean.success ){
                    // A successful response without data returns early and leaves the current list
                    // as it was; the progress UI has already been cleared above.
                    if(bean.data == null)
                        return;

                    String dataJson = bean.data.toString();
                    // Clear plus addAll keeps the adapter's reference valid; rows come from the
                    // "driverCol" array inside the data JSON.
                    drivers.clear();
                    drivers.addAll(JsonParse.<DriverInfo>getListsFromJson(dataJson, "driverCol", DriverInfo.class));
                    adapter.notifyDataSetChanged();

                    // With nothing to show, the dialog closes itself; this also applies after a
                    // swipe refresh or an event-driven reload.
                    if(drivers.size() == 0)
                        finish();
                }else{
                    UIHelp.showMessage(DriverDialogActivity.this, bean.message);
                }
            }

            @Override
            public void onFailure( String message) {
                loadingDialog.dismiss();
                if(isRefreshOrMore){
                    driver_refresh.setRefreshing(false);
                }
                UIHelp.showMessage(DriverDialogActivity.this, message);
            }
        };

        Map<String, String> map = new HashMap<>();
        map.put("relation_type", "0");
        sendGetRequest(QDG_URL.appGetNoSyncDriverList, map, listener, true);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventBusDriver event){
        // Null events are ignored, and only events flagged both as driver and as sync trigger a
        // reload. Delivery is on the main thread, so the listener can touch views directly.
        if(event != null && event.isDriver() && event.isSyncDriver()){
            getDriverList(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    private void setWindowAttr(){
        Display dis = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // The window takes 90% of the display width and 75% of its height, truncated by the casts:
        // on a 1080x1920 display that is 972x1440 pixels.
        layoutParams.width = (int) (dis.getWidth() * 0.9);
        layoutParams.height = (int) (dis.getHeight() * 0.75);
        layoutParams.alpha = 1.0f;
        this.getWindow().setAttributes(layoutParams);
        this.getWindow().setGravity(Gravity.CENTER);
    }
}
