/*
 * Lists affiliation records fetched from appGetAffiliateList in a ListView whose adapter holds
 * mGuaKaos; each successful response clears and refills that list. A load can start from onCreate,
 * from a tap on the empty or failed panel, from a GuaKao event on the EventBus, or from the
 * swipe-to-refresh gesture. The flag passed to getGuaKaoList decides whether the loading dialog
 * and panels or the refresh spinner show progress. A failed normal load shows the failed panel
 * with the error, while a failed refresh only shows a message. The action bar's right text opens
 * ApplyAffiliationActivity.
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
import com.garretia.qdg_oil.adapter.GuaKaoListViewAdapter;
import com.garretia.qdg_oil.bean.GuaKao;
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

/*挂靠列表*/
public class AffiliatedManageActivity extends BaseActivity {
    @BindView(R.id.lv_guakao)
    ListView mListView;
    /**
     * Holds mGuaKaos itself, so the list is edited in place and notifyDataSetChanged is enough;
     * assigning a new list to mGuaKaos would leave the adapter on the old one.
     */
    private GuaKaoListViewAdapter adapter;
    @BindView(R.id.car_guakao_refresh)
    SwipeRefreshLayout guakao_refresh;
    @BindView(R.id.rl_guakao_empty)
    RelativeLayout rl_guakao_empty;
    @BindView(R.id.tv_list_empty)
    TextView tv_list_empty;
    @BindView(R.id.rl_guakao_failed)
    RelativeLayout rl_guakao_failed;
    @BindView(R.id.tv_list_failed)
    TextView tv_list_failed;

    private List<GuaKao> mGuaKaos;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliated_manage);
        setActionBar("挂靠管理");
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);

        mGuaKaos = new ArrayList<GuaKao>();
        adapter = new GuaKaoListViewAdapter(AffiliatedManageActivity.this, mGuaKaos);
        mListView.setAdapter(adapter);
        // The first load is a normal one: onStart shows the loading dialog and hides both panels.
        getGuaKaoList(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

        // EventBus rejects a second registration of the same subscriber, so registration is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the colours and both listeners are set again each time; each
        // setter replaces the previous listener.
        guakao_refresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimaryDark));
        guakao_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getGuaKaoList(true);
            }
        });
        // rightTextView is inherited and may be null, so the apply button is set up only when it
        // exists.
        if (rightTextView != null) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText("申请");
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AffiliatedManageActivity.this, ApplyAffiliationActivity.class);
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * isRefreshOrMore is true only for the swipe gesture: onStart then changes nothing, and the
     * spinner is stopped when the response arrives. onCreate, the panel taps and the GuaKao event
     * all pass false.
     */
    private void getGuaKaoList(final boolean isRefreshOrMore) {
        HttpListener listener = new HttpListener() {
            @Override
            public void onStart() {
                if (!isRefreshOrMore) {
                    loadingDialog.show();
                    rl_guakao_empty.setVisibility(View.GONE);
                    rl_guakao_failed.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                // Dismissed in both modes; during a refresh the dialog was never shown.
                loadingDialog.dismiss();
                if (isRefreshOrMore) {
                    guakao_refresh.setRefreshing(false);
                }
                // When success is false, only bean.message is shown, and the list and panels keep
                // their earlier state.
                if (bean.success == true) {
                    String jsonString = bean.data.toString();
                    // Replaced in place. The empty panel is only shown here; a list with rows
                    // hides both panels, as onStart of a non-refresh load does.
                    mGuaKaos.clear();
                    mGuaKaos.addAll(JsonParse.getListsFromJson(jsonString, "trailCol", GuaKao.class));
                    adapter.notifyDataSetChanged();
                    // For example, an empty trailCol array gives size 0 and the tap-to-refresh
                    // hint, while three parsed rows give size 3.
                    if (mGuaKaos.size() == 0) {
                        rl_guakao_empty.setVisibility(View.VISIBLE);
                        tv_list_empty.setText("暂无数据，可点击刷新");
                    } else {
                        rl_guakao_empty.setVisibility(View.GONE);
                        rl_guakao_failed.setVisibility(View.GONE);
                    }
                } else {
                    UIHelp.showMessage(AffiliatedManageActivity.this, bean.message);
                }
            }

            @Override
            public void onFailure(String error) {
                loadingDialog.dismiss();
                // A failed refresh leaves the list and panels as they are and reports the error
                // only as a message.
                if (isRefreshOrMore) {
                    guakao_refresh.setRefreshing(false);
                    UIHelp.showMessage(AffiliatedManageActivity.this, error);

                } else {
                    rl_guakao_failed.setVisibility(View.VISIBLE);
                    // The failed panel is clickable, so the appended hint leads to a retry through
                    // emptyOrFailedRefresh.
                    tv_list_failed.setText(error.concat("，可点击重试"));

                }
            }

        };
        HashMap<String, String> params = new HashMap<>();
        // The request carries no query parameters.
        sendGetRequest(QDG_URL.appGetAffiliateList, params, listener, true);

    }

    /**
     * Both panels reload as a normal load, whose onStart hides them again.
     */
    @OnClick({R.id.rl_guakao_failed, R.id.rl_guakao_empty})
    public void emptyOrFailedRefresh() {
        getGuaKaoList(false);
    }

    /**
     * Any non-null GuaKao posted on the default EventBus starts a full reload on the main thread;
     * the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(GuaKao guaKao) {
        if (guaKao != null) {
            //列表刷新
            getGuaKaoList(false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the destroyed activity stops receiving
        // GuaKao events.
        EventBus.getDefault().unregister(this);
    }
}
