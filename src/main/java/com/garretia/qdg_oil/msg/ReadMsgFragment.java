package com.garretia.qdg_oil.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.xrecyclerview.XRecyclerView;
import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.BaseActivity;
import com.garretia.qdg_oil.app.OilApplication;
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

public class ReadMsgFragment extends Fragment {

    @BindView(R.id.lv_msg)
    XRecyclerView mListView;
    @BindView(R.id.rl_msg_empty)
    RelativeLayout rl_msg_empty;
    @BindView(R.id.tv_list_empty) // 提示框提示的文字
    TextView tv_list_empty;
    @BindView(R.id.rl_msg_error)
    RelativeLayout rl_msg_error; // 网络异常时 显示
    @BindView(R.id.tv_list_failed) // 提示框提示的文字
    TextView tv_list_failed;

    private Activity mActivity;

    private List<Message> mMsgList;
    private MsgListViewAdapter mAdapter;
    private int pageNo = 1;

    private boolean isLoad;

    private LoadingDialog loadingDialog;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, v);
        loadingDialog = new LoadingDialog(mActivity);
        mMsgList = new ArrayList<>();
        mAdapter = new MsgListViewAdapter(mActivity, mMsgList);
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        mListView.setAdapter(mAdapter);

        mListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                getMsgList(true, true);
            }

            @Override
            public void onLoadMore() {
                pageNo += 1;
                getMsgList(true, true);
            }
        });

        // 设置每条的点击事件
        mAdapter.setOnItemClickListener(new MsgListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Message message = mMsgList.get(position - 1);
                Intent intent = new Intent(mActivity, MessageDetailActivity.class);
                intent.putExtra("message", message);
                startActivity(intent);
            }
        });

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 首个标签在视图建好之前就已可见，所以在这里加载
        if (getUserVisibleHint()) getMsgList(false, true);
        return v;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isLoad && getView() != null) {
            getMsgList(false, true);
        }
    }



    /**
     * 获取已读消息列表
     *
     * @param isRefreshOrMore 是否为下拉刷新或加载更多
     * @param isVisible       请求失败时是否显示错误提示
     */
    public void getMsgList(final boolean isRefreshOrMore, final boolean isVisible) {
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                if (!isRefreshOrMore) {
                    loadingDialog.show();
                }
                rl_msg_empty.setVisibility(View.GONE);
                rl_msg_error.setVisibility(View.GONE);
                mListView.reset();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                loadingDialog.dismiss();
                if (isRefreshOrMore) {
                    mListView.refreshComplete();
                }
                if (responseBean.success) {
                    if (responseBean.data == null) return;

                    isLoad = true;
                    String bodyJson = responseBean.data.toString();

                    if (pageNo == 1) {
                        mMsgList.clear();
                    }
                    int size = mMsgList.size();

                    List<Message> messages = JsonParse.getListsFromJson(bodyJson, "taskCol", Message.class);
                    mMsgList.addAll(messages);
                    mAdapter.notifyDataSetChanged();

                    // 本次加载的数量
                    int currCount = mMsgList.size() - size;

                    int totalRows = StringUtils.toInt(responseBean.data.getString("totalRows"));
                    // 未读总数更新首页角标
                    if ("0".equals(getReadFlag())) EventBus.getDefault().post(new EventBusBean(totalRows + ""));

                    if (mMsgList.size() == 0) {
                        // 数据为空时显示空提示
                        rl_msg_error.setVisibility(View.GONE);
                        rl_msg_empty.setVisibility(View.VISIBLE);
                        tv_list_empty.setText("暂无消息");
                    } else if (totalRows == mMsgList.size() || currCount < OilApplication.getInstance().pageSize) {
                        mListView.noMoreLoading();
                    }

                    if (pageNo == 1) {
                        mListView.scrollToPosition(0);
                    }
                } else {
                    UIHelp.showMessage(mActivity, responseBean.message);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                loadingDialog.dismiss();
                if (isRefreshOrMore) {
                    mListView.refreshComplete();
                    if (pageNo > 1) {
                        pageNo -= 1;
                    }
                } else if (isVisible) {
                    rl_msg_error.setVisibility(View.VISIBLE);
                    rl_msg_empty.setVisibility(View.GONE);
                    mMsgList.clear();
                    mAdapter.notifyDataSetChanged();
                    if (errMsg.contains("超时")) {
                        UIHelp.showMessage(mActivity, errMsg);
                    } else {
                        tv_list_failed.setText(errMsg.concat("，可点击刷新"));
                    }
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", pageNo + "");
        params.put("beginRow", ((pageNo - 1) * OilApplication.getInstance().pageSize + 1) + ""); // 起始行
        params.put("pageSize", OilApplication.getInstance().pageSize + "");
        params.put("readFlag", getReadFlag());
        ((BaseActivity) mActivity).sendGetRequest(QDG_URL.getMsgList, params, httpListener, true);
    }

    /** 已读为"1"，未读为"0" */
    protected String getReadFlag() {
        return "1";
    }

    @OnClick({R.id.tv_list_empty, R.id.tv_list_failed})
    public void emptyOrFailedRefresh() {
        getMsgList(false, true);
    }

    /**
     * 收到EventBus, 刷新集合
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventBusBean bean) {
        if (bean != null && bean.mClass != null && bean.mClass.getName().equals(MyMessageActivity.class.getName())) {
            pageNo = 1; // 设置为第一页
            getMsgList(false, true); //  获取消息列表
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
