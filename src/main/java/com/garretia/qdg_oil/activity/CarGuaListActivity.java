/*
 * Shows the list of CarInfo trailers returned by QDG_URL.appGetTrailerList, parsed from the
 * "trailCol" entry of the response data. onCreate binds views, wraps mCarInfos in the adapter and
 * loads once. Later loads come from a swipe refresh, a tap on the empty or failed overlay, or an
 * EventBusCarGua event. getCarGuaList's flag decides whether a load shows the dialog and overlays
 * or only the swipe spinner and a message. Tapping a row opens CarGuaInfoDetailActivity with that
 * CarInfo, and the header's right text opens CarGuaAddActivity. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy.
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
import com.garretia.qdg_oil.adapter.CarGuaListViewAdapter;
import com.garretia.qdg_oil.bean.CarInfo;
import com.garretia.qdg_oil.bean.EventBusCarGua;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.utils.JsonParse;
import com.garretia.qdg_oil.views.UIHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarGuaListActivity extends BaseActivity {

    @BindView(R.id.lv_car_gua)
    ListView mListView;
    @BindView(R.id.rl_trailer_empty)
    RelativeLayout rl_trailer_empty;
    @BindView(R.id.tv_list_empty)
    TextView tv_list_empty;
    @BindView(R.id.rl_trailer_failed)
    RelativeLayout rl_trailer_failed;
    @BindView(R.id.tv_list_failed)
    TextView tv_list_failed;
    @BindView(R.id.car_gua_refresh)
    SwipeRefreshLayout car_gua_refresh;

    /**
     * Given to the adapter at construction and never reassigned. Loads clear and refill this list
     * in place, then notify the adapter.
     */
    private List<CarInfo> mCarInfos;
    private CarGuaListViewAdapter adapter;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_gua_list);
        setActionBar("挂车管理");
        // Has to follow setContentView so the bound ids exist, and precede any use of mListView.
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        mCarInfos = new ArrayList<>();
        adapter = new CarGuaListViewAdapter(this, mCarInfos);
        mListView.setAdapter(adapter);
        // First load in non-refresh mode: shows the loading dialog, and a failure shows the failed
        // overlay.
        getCarGuaList(false);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(CarGuaListActivity.this,CarGuaInfoDetailActivity.class);
                // The CarInfo at the tapped position is passed under the key "car_detail".
                intent.putExtra("car_detail",mCarInfos.get(i));
                startActivity(intent);
            }
        });

        // The check keeps the activity from being registered twice. EventBus rejects a second
        // registration of the same subscriber.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. Setting the listener again replaces the earlier one rather than
        // adding another.
        car_gua_refresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),getResources().getColor(R.color.colorPrimaryDark));
        car_gua_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCarGuaList(true);
            }
        });
        // rightTextView comes from BaseActivity and may be absent. It is made visible only when
        // present.
        if (null != rightTextView) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CarGuaListActivity.this, CarGuaAddActivity.class);
                    CarGuaListActivity.this.startActivity(intent);
                }
            });
        }
    }

    /**
     * isRefeshOrMore is true only for a swipe refresh, which skips the dialog and overlays and
     * reports failure as a message. It is false for the first load, overlay taps and events, which
     * show the dialog and use the overlays.
     */
    private void getCarGuaList(final boolean isRefeshOrMore) {
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                if (!isRefeshOrMore){
                    loadingDialog.show();
                    rl_trailer_empty.setVisibility(View.GONE);
                    rl_trailer_failed.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Dismissed in both modes, including a refresh that never showed it.
                loadingDialog.dismiss();
                if(isRefeshOrMore){
                    car_gua_refresh.setRefreshing(false);
                }
                // When success is false, only the server message is shown. The list and the
                // overlays stay as they were.
                if (responseBean.success) {
                    String json = responseBean.data.toString();
                    mCarInfos.clear();
                    mCarInfos.addAll(JsonParse.getListsFromJson(json,"trailCol",CarInfo.class));
                    adapter.notifyDataSetChanged();
                    // A refresh that loads hides an earlier empty or failed overlay too.
                    rl_trailer_empty.setVisibility(View.GONE);
                    rl_trailer_failed.setVisibility(View.GONE);
                    // Example: if "trailCol" parses to 0 items, the list is emptied and the empty
                    // overlay, which is tappable to reload, is shown.
                    if (mCarInfos.size() == 0) {
                        rl_trailer_empty.setVisibility(View.VISIBLE);
                        tv_list_empty.setText("暂无挂车，可点击刷新");
                    }
                } else {
                    UIHelp.showMessage(CarGuaListActivity.this, responseBean.message);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                loadingDialog.dismiss();
                // A failed refresh keeps the current list and shows errorMsg. A failed first load
                // shows the failed overlay with errorMsg followed by a retry hint.
                if(isRefeshOrMore){
                    car_gua_refresh.setRefreshing(false);
                    UIHelp.showMessage(CarGuaListActivity.this,errorMsg);
                }else {
                    rl_trailer_failed.setVisibility(View.VISIBLE);
                    tv_list_failed.setText(errorMsg.concat("，可点击重试"));
                }
            }
        };

        // The request carries no parameters.
        HashMap<String, String> param = new HashMap<>();
        sendGetRequest(QDG_URL.appGetTrailerList, param, httpListener, true);
    }

    @OnClick({R.id.rl_trailer_empty,R.id.rl_trailer_failed})
    public void emptyOrFailedRefresh(){
        getCarGuaList(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventBusCarGua eventBusCarGua){
        if(null!=eventBusCarGua){
            getCarGuaList(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
