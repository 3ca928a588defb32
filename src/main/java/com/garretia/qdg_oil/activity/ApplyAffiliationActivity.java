/*
 * Searches fleets by the name typed in and shows the results in a list. A tap on the search button
 * checks the name, then sends a GET through BaseActivity.sendGetRequest with the login check on.
 * The listener hides the list and both status panels while loading, then refills the shared
 * mFleets list that the adapter displays, or shows the empty or failure panel. The activity
 * listens on the default EventBus; a Fleet event makes it post a GuaKao event and finish, and it
 * unregisters in onDestroy.
 */
package com.garretia.qdg_oil.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.adapter.FleetListViewAdapter;
import com.garretia.qdg_oil.bean.Fleet;
import com.garretia.qdg_oil.bean.GuaKao;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.utils.JsonParse;
import com.garretia.qdg_oil.utils.StringUtils;
import com.garretia.qdg_oil.views.UIHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyAffiliationActivity extends BaseActivity {

    @BindView(R.id.et_fleet_name)
    EditText et_fleet_name;
    @BindView(R.id.ib_search)
    ImageButton ib_search;
    @BindView(R.id.lv_fleet)
    ListView lv_fleet;
    @BindView(R.id.rl_fleet_empty)
    RelativeLayout rl_fleet_empty;
    @BindView(R.id.tv_list_empty)
    TextView tv_list_empty;
    @BindView(R.id.rl_fleet_failed)
    RelativeLayout rl_fleet_failed;
    @BindView(R.id.tv_list_failed)
    TextView tv_list_failed;

    private FleetListViewAdapter mAdapter;
    private List<Fleet> mFleets;
    LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_affiliation);
        setActionBar("申请挂靠");
        // Binding must follow setContentView so the views exist, and must come before lv_fleet is
        // used below.
        ButterKnife.bind(this);
        mLoadingDialog = new LoadingDialog(this);

        // The adapter holds this same list instance, so results are cleared and refilled in place
        // and then announced with notifyDataSetChanged; assigning a new list to mFleets would
        // leave the adapter on the old one.
        mFleets = new ArrayList<>();
        mAdapter = new FleetListViewAdapter(this, mFleets);
        lv_fleet.setAdapter(mAdapter);

        // EventBus refuses to register a subscriber twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @OnClick(R.id.ib_search)
    public void searchByFleetName() {
        String fleetName = et_fleet_name.getText().toString();
        // An empty name stops here, before the loading dialog or any request.
        if (StringUtils.isEmpty(fleetName)) {
            UIHelp.showMessage(this, "请输入车队名称");
            return;
        }
        HttpListener mHttpListener = new HttpListener() {
            @Override
            public void onStart() {
                mLoadingDialog.show();
                rl_fleet_empty.setVisibility(View.GONE);
                rl_fleet_failed.setVisibility(View.GONE);
                lv_fleet.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                mLoadingDialog.dismiss();
                if (responseBean.success) {
                    // With success but no data the method returns with the list and both panels
                    // still hidden by onStart.
                    if (responseBean.data == null) {
                        return;
                    }
                    String jsonString = responseBean.data.toString();
                    mFleets.clear();
                    // Fleets are read from the "taskCol" array inside the response data.
                    mFleets.addAll(JsonParse.getListsFromJson(jsonString, "taskCol", Fleet.class));
                    mAdapter.notifyDataSetChanged();
                    // An empty result shows the empty panel; otherwise the list is scrolled back
                    // to its first row and shown.
                    if (mFleets.size() == 0) {
                        rl_fleet_empty.setVisibility(View.VISIBLE);
                        tv_list_empty.setText("查询结果为空");
                    } else {
                        lv_fleet.smoothScrollToPosition(0);
                        lv_fleet.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A server-side failure only shows the server's message; the list and panels
                    // stay hidden.
                    UIHelp.showMessage(ApplyAffiliationActivity.this, responseBean.message);
                }
            }

            @Override
            public void onFailure(String msg) {
                mLoadingDialog.dismiss();
                rl_fleet_failed.setVisibility(View.VISIBLE);
                tv_list_failed.setText(msg);
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("memberName", et_fleet_name.getText().toString());
        // checkLogin is true, so an expired login sends the user to the login screen; no
        // dataOptional is passed, so a reply without data arrives as onFailure.
        sendGetRequest(QDG_URL.appGetFleetList, params, mHttpListener, true);
    }

    /**
     * MAIN thread mode lets finish run on the UI thread whatever thread posted the event; a null
     * Fleet is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishAty(Fleet fleet) {
        if (fleet != null) {
            EventBus.getDefault().post(new GuaKao());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
