/*
 * Shows a paged list of driver tasks fetched from the server, with pull-to-refresh, load-more and
 * a filter dialog for loading and unloading place. Every load goes through getTaskList, which
 * builds the request from the shared pageNo and filter fields. Its listener then either replaces
 * or extends driverTasks, the same list the adapter draws. Loads start when the tab becomes
 * visible, on list gestures, on taps of the error or empty image, from the filter dialog's
 * buttons, and from two EventBus events. The host activity must be a BaseActivity, since requests
 * are sent through it.
 */
package com.garretia.qdg_oil.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.xrecyclerview.XRecyclerView;
import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.BaseActivity;
import com.garretia.qdg_oil.activity.OilDriverRobDetailActivity;
import com.garretia.qdg_oil.adapter.PalletRecyViewAdapter;
import com.garretia.qdg_oil.app.OilApplication;
import com.garretia.qdg_oil.bean.DriverTask;
import com.garretia.qdg_oil.bean.EventBusPallet;
import com.garretia.qdg_oil.bean.EventBusPalletFilter;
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
 * @class: PalletFragment
 * @description: 挂板运输的Fragment
 */
public class PalletFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.lv_pallet)
    XRecyclerView mListView;
    @BindView(R.id.iv_pallet_error)
    ImageView iv_pallet_error;
    @BindView(R.id.iv_pallet_empty)
    ImageView iv_pallet_empty;

    /**
     * Shown only for loads not started by a list gesture; every listener callback that ends a load
     * dismisses it.
     */
    private LoadingDialog loadingDialog;
    private PalletRecyViewAdapter mAdapter;
    /**
     * Set in onAttach and used as context for dialogs and the adapter, and cast to BaseActivity to
     * send requests.
     */
    private Activity mActivity;
    /**
     * The same list instance the adapter draws from, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<DriverTask> driverTasks;
    /**
     * One-based page for the next request: set to 1 by refresh, tab visibility, filters and
     * events, raised by load-more, and lowered again when a load-more fails.
     */
    private int pageNo = 1; // 页码
    EditText et_publish_company;
    RadioGroup rg_load_place;
    EditText et_unload_place;
    Button robSearchBtn;
    Button clearBtn;
    /**
     * Dialog from the latest showFilterDialog; the filter buttons exist only inside it, so it is
     * set whenever onClick runs.
     */
    private AlertDialog dialog;
    /**
     * Filter values sent with every request, null until a filter is applied or cleared; being
     * fields, they persist across page loads, so paging stays within the same filter.
     */
    private String load_place, unload_place,time;

    public static PalletFragment newInstance() {
        return new PalletFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pallet_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        loadingDialog = new LoadingDialog(mActivity);

        driverTasks = new ArrayList<>();
        mAdapter = new PalletRecyViewAdapter(mActivity, driverTasks);
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        mListView.setAdapter(mAdapter);

        mAdapter.setOnItemClickLitener(new PalletRecyViewAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mActivity, OilDriverRobDetailActivity.class);
                // The click position is one past the index in driverTasks, so position 1 opens
                // driverTasks.get(0).
                intent.putExtra("task_detail", driverTasks.get(position - 1));
                mActivity.startActivity(intent);
            }
        });

        mListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 so onSuccess clears the list before adding; passing
                // true skips the loading dialog and ends the gesture with refreshComplete.
                pageNo = 1;
                getTaskList(true, true);
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page, which onSuccess appends; if it fails,
                // onFailure lowers pageNo so the same page is asked for again.
                pageNo++;
                getTaskList(true, true);
            }
        });

        // Guarded because onCreateView can run again for the same fragment when its view is
        // rebuilt, and EventBus rejects a second registration; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // A pager marks its first page visible before the view exists, so that page loads here.
        if (getUserVisibleHint()) {
            pageNo = 1;
            getTaskList(false, true);
        }
        return view;
    }

    /**
     * Retries with the loading dialog, reusing the current pageNo and filter values.
     */
    @OnClick({R.id.iv_pallet_empty, R.id.iv_pallet_error})
    public void refreshList(View view) {
        getTaskList(false, true);
    }

    /**
     * Opens the filter dialog when an EventBusPalletFilter is posted; MAIN thread mode is needed
     * because it builds UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showFilterMenu(EventBusPalletFilter eventBus) {
        if (eventBus != null) {
            showFilterDialog();
        }
    }

    /**
     * Inflates a fresh filter layout on each call, so earlier choices are not shown again, and
     * initFilterMenu repoints the filter fields at the new views.
     */
    private void showFilterDialog() {
        View view = View.inflate(mActivity, R.layout.pallet_filter_layout, null);
        dialog = new AlertDialog.Builder(mActivity).setView(view).show();
        initFilterMenu(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, the list reloads from the first page. Before the view
        // exists, onCreateView loads instead.
        if (isVisibleToUser && getView() != null) {
            pageNo = 1;
            getTaskList(false, true);
        }
    }

    /**
     * isRefreshOrMore is true only for list gestures: it skips the loading dialog and ends the
     * gesture on completion. isVisible is false only for the event-driven reload, which then never
     * shows the empty or error image.
     */
    public void getTaskList(final boolean isRefreshOrMore, final boolean isVisible) {
        HttpListener listener = new HttpListener() {
            @Override
            public void onStart() {
                if (!isRefreshOrMore){
                    loadingDialog.show();
                }
                // Both images are hidden at the start so a stale error or empty state does not
                // remain during the load.
                iv_pallet_error.setVisibility(View.GONE);
                iv_pallet_empty.setVisibility(View.GONE);
                mListView.reset();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                loadingDialog.dismiss();
                if (isRefreshOrMore){
                    mListView.refreshComplete();
                }
                if (responseBean.success) {
                    if (responseBean.data == null) {
                        // With no data the list keeps what it showed before, though the dialog and
                        // gesture are already finished.
                        return;
                    }
                    String json = responseBean.data.toString();
                    // Page 1 replaces the list and later pages append; clearing before sizeBefore
                    // is read makes diff equal the count parsed from this response in both cases.
                    if (pageNo == 1) {
                        driverTasks.clear();
                    }
                    int sizeBefore = driverTasks.size();
                    List<DriverTask> pageTasks = JsonParse.getListsFromJson(json, "taskCol",
                            DriverTask.class);
                    driverTasks.addAll(pageTasks);
                    mAdapter.notifyDataSetChanged();
                    int diff = driverTasks.size() - sizeBefore; //记录本次下拉加载的条数
                    if (driverTasks.size() == 0) {
                        if (isVisible) {
                            iv_pallet_error.setVisibility(View.GONE);
                            iv_pallet_empty.setVisibility(View.VISIBLE);
                        }
                    } else if (diff < OilApplication.getInstance().pageSize) {
                        mListView.noMoreLoading();
                    }
                    if (pageNo == 1) {
                        // After page 1 replaces the list, scrolling to the top brings the new
                        // first item into view.
                        mListView.scrollToPosition(0);
                    }
                } else {
                    // A response marked unsuccessful only shows its message; the list and images
                    // stay as they were.
                    UIHelp.showMessage(mActivity, responseBean.message);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                loadingDialog.dismiss();
                if (isRefreshOrMore){
                    mListView.refreshComplete();
                    // Undoes the increment from onLoadMore: after page 3 fails pageNo is 2, and
                    // the next load-more asks for 3 again.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                }else {
                    if (isVisible) {
                        iv_pallet_error.setVisibility(View.VISIBLE);
                        iv_pallet_empty.setVisibility(View.GONE);
                        driverTasks.clear();
                        mAdapter.notifyDataSetChanged();
                        if (errMsg.contains("超时")){
                            UIHelp.showMessage(mActivity, errMsg);
                        }
                    }
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        // Before any filter is applied or cleared these three values are null and go into the map
        // as null.
        params.put("loadPlace", load_place);
        params.put("unLoadPlace",unload_place);
        params.put("startTime",time);
        params.put("pageNo", pageNo + "");
        // beginRow is the one-based index of the page's first row: page 3 with a pageSize of 10
        // gives (3 - 1) * 10 + 1 = 21.
        params.put("beginRow", ((pageNo - 1) * OilApplication.getInstance().pageSize + 1) + "");
        params.put("pageSize", OilApplication.getInstance().pageSize + "");
        ((BaseActivity) mActivity).sendGetRequest(QDG_URL.car_appCarGetTaskList, params, listener, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clear empties the filter values, closes the dialog and reloads page 1 with the
            // loading dialog.
            case R.id.clearBtn:
                clearFilterCondition();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                pageNo = 1;
                getTaskList(false, true);
                break;
            // The dialog closes first, but its views are still held in fields, so
            // addFilterCondition can read them before page 1 is loaded with the new values.
            case R.id.robSearchBtn:
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                pageNo = 1;
                addFilterCondition();
                getTaskList(false, true);
                break;
        }
    }

    /**
     * Empty strings, not null, so the keys are still sent, with empty values.
     */
    private void clearFilterCondition() {
        load_place = "";
        unload_place="";
        time ="";
    }

    /**
     * Points the filter fields at this dialog's views and routes both buttons to this fragment's
     * onClick.
     */
    private void initFilterMenu(View view) {
        rg_load_place = (RadioGroup) view.findViewById(R.id.rg_load_place);
        et_unload_place = (EditText) view.findViewById(R.id.et_unload_place);
        robSearchBtn = (Button) view.findViewById(R.id.robSearchBtn);
        robSearchBtn.setOnClickListener(this);
        clearBtn = (Button) view.findViewById(R.id.clearBtn);
        clearBtn.setOnClickListener(this);
    }

    /**
     * Reads the first three children of rg_load_place, which must be RadioButtons: the first gives
     * an empty load_place, the second "0", the third "1". If none of them is checked, load_place
     * keeps its earlier value. The unloading place is taken as typed, possibly empty.
     */
    private void addFilterCondition() {
        boolean allChecked = ((RadioButton) rg_load_place.getChildAt(0)).isChecked();
        if (allChecked){
            load_place = "";
        }else {
            boolean huangdaoChecked = ((RadioButton) rg_load_place.getChildAt(1)).isChecked();
            if (huangdaoChecked){
                load_place = "0";
            }else {
                boolean dongjiakouChecked = ((RadioButton) rg_load_place.getChildAt(2)).isChecked();
                if (dongjiakouChecked){
                    load_place = "1";
                }
            }
        }
        unload_place = et_unload_place.getText().toString();
    }

    /**
     * Reloads page 1 with the loading dialog when an EventBusPallet is posted, passing isVisible
     * as false so no empty or error image is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoRefresh(EventBusPallet eventBus) {
        if (eventBus != null){
            pageNo = 1;
            getTaskList(false, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
