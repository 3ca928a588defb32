/*
 * Lists the driver's past tasks page by page in an XRecyclerView, with pull-to-refresh, load-more
 * at the bottom and tap-to-retry panels. pageNo is the shared state: refresh resets it to 1,
 * load-more raises it before the request, and a failed or refused later page steps it back.
 * getHisTaskList builds the request from pageNo and the app-wide pageSize. It clears the list for
 * page 1 and appends the taskCol items. Tapping a row opens HistoryTaskDetailActivity with that
 * task.
 */
package com.garretia.qdg_oil.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.xrecyclerview.XRecyclerView;
import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.adapter.HisTaskListViewAdapter;
import com.garretia.qdg_oil.app.OilApplication;
import com.garretia.qdg_oil.bean.OilDriverTask;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.utils.JsonParse;
import com.garretia.qdg_oil.views.UIHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryTaskActivity extends BaseActivity {

    @BindView(R.id.lv_histask_list)
    XRecyclerView mListView;
    @BindView(R.id.rl_history_empty)
    RelativeLayout rl_history_empty;
    @BindView(R.id.tv_list_empty)
    TextView tv_list_empty;
    @BindView(R.id.rl_history_error)
    RelativeLayout rl_history_error;
    @BindView(R.id.tv_list_failed)
    TextView tv_list_failed;

    private LoadingDialog loadingDialog;
    private HisTaskListViewAdapter mAdapter;
    private List<OilDriverTask> driverTasks;
    /**
     * 1-based; it holds the page of the most recent request.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_task_list);
        setActionBar("历史任务");
        ButterKnife.bind(this);

        loadingDialog = new LoadingDialog(HistoryTaskActivity.this);
        driverTasks = new ArrayList<>();
        mAdapter = new HisTaskListViewAdapter(driverTasks);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(mAdapter);
        getHisTaskList(false);

        mAdapter.setOnItemClickListener(new HisTaskListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(HistoryTaskActivity.this, HistoryTaskDetailActivity.class);
                // The click position is one past the list index, so position 1 opens
                // driverTasks.get(0).
                intent.putExtra("task_detail", driverTasks.get(position - 1));
                startActivity(intent);
            }
        });

        mListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // 刷新
                pageNo = 1;
                getHisTaskList(true);
            }

            @Override
            public void onLoadMore() {
                // 上拉加载
                pageNo = pageNo + 1;
                getHisTaskList(true);
            }
        });

    }

    public void getHisTaskList(final boolean isRefreshOrMore) {
        HttpListener listener = new HttpListener() {
            @Override
            public void onStart() {
                // The panels are hidden for every load, a refresh included; only the dialog
                // depends on the flag.
                if(!isRefreshOrMore){
                    loadingDialog.show();
                }
                rl_history_empty.setVisibility(View.GONE);
                rl_history_error.setVisibility(View.GONE);
                mListView.reset();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                loadingDialog.dismiss();
                if(isRefreshOrMore) {
                    mListView.refreshComplete();
                }

                if (responseBean.success) {
                    // Page 1 replaces the list; later pages append to it.
                    if(pageNo == 1) {
                        driverTasks.clear();
                    }
                    String dataStr = responseBean.data.toString();
                    int oldTaskSize = driverTasks.size();
                    driverTasks.addAll(JsonParse.getListsFromJson(dataStr, "taskCol", OilDriverTask.class));
                    mAdapter.notifyDataSetChanged();
                    // The number of items this response added, used for the end-of-list test.
                    int currenetAddSize = driverTasks.size() - oldTaskSize;
                    if(driverTasks.size() == 0){
                        rl_history_empty.setVisibility(View.VISIBLE);
                        tv_list_empty.setText("暂无历史任务，可点击刷新");
                        rl_history_error.setVisibility(View.GONE);
                    }else if(currenetAddSize < OilApplication.getInstance().pageSize){
                        mListView.noMoreLoading();
                    }
                } else {
                    // A refused load-more steps the page back, as a failed one does.
                    if (isRefreshOrMore && pageNo > 1) {
                        pageNo--;
                    }
                    UIHelp.showMessage(HistoryTaskActivity.this, responseBean.message);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                loadingDialog.dismiss();
                if(isRefreshOrMore) {
                    mListView.refreshComplete();
                    // Only a failed later page steps pageNo back and shows the error; a failed
                    // pull-to-refresh of page 1 just stops the spinner.
                    if(pageNo > 1){
                        pageNo--;
                        UIHelp.showMessage(HistoryTaskActivity.this, errorMsg);
                    }
                }else{
                    // A failed first or retry load shows the failure panel with the error and a
                    // retry hint.
                    rl_history_empty.setVisibility(View.GONE);
                    rl_history_error.setVisibility(View.VISIBLE);
                    tv_list_failed.setText(errorMsg + "，可点击重试");
                }
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNo", pageNo + "");
        // beginRow is the 1-based index of the page's first row: page 3 with pageSize 10 gives (3
        // - 1) * 10 + 1 = 21.
        params.put("beginRow", ((pageNo -1) * OilApplication.getInstance().pageSize + 1) + "");
        params.put("pageSize", OilApplication.getInstance().pageSize + "");
        sendGetRequest(QDG_URL.appGetCarHisTask, params, listener, true);
    }

    /**
     * The retry panels reload the current pageNo with the loading dialog; pageNo is not reset to 1
     * here.
     */
    @OnClick({R.id.rl_history_empty, R.id.rl_history_error})
    public void refreshList(View view){
        getHisTaskList(false);
    }
}
