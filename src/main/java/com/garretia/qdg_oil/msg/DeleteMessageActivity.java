/*
 * Lets the user pick messages from a list and delete them. onCreate loads every message into the
 * messages list, which the adapter shares. The adapter is also given mHandler, and each message
 * sent to the handler recounts checked items and refreshes the delete and select-all buttons. A
 * delete click collects the checked ids into checkedMsgIds, and confirming calls deleteMsgs, which
 * posts them; after a success is confirmed it notifies through EventBus and closes the screen.
 */
package com.garretia.qdg_oil.msg;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.BaseActivity;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.utils.DebugUtil;
import com.garretia.qdg_oil.utils.JsonParse;
import com.garretia.qdg_oil.views.UIHelp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 删除消息
 */

public class DeleteMessageActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.lv_delete_msg)
    ListView lv_delete_msg;
    @BindView(R.id.ll_delete_msg)
    LinearLayout ll_delete_msg;
    @BindView(R.id.tv_select_all)
    TextView tv_select_all;
    @BindView(R.id.tv_delete_msg)
    TextView tv_delete_msg;
    /**
     * Comma-separated ids of checked messages, rebuilt on each delete click and read by deleteMsgs
     * once the user confirms; ids 3 and 7 give "3,7,".
     */
    private StringBuffer checkedMsgIds;
    /**
     * Recounts checked messages for any message received, whatever its what value; two checked
     * shows 删除(2) with the button enabled. The select-all text is also the toggle state onClick
     * compares, so these strings must match onClick's. With an empty list 0 equals the size and
     * 取消全选 is shown.
     */
    private MyHandler mHandler = new MyHandler(this) {
        @Override
        public void handleMessage(android.os.Message msg) {
            int checkedCount = 0;
            for (Message m : messages) {
                if (m.isChecked) checkedCount++;
            }
            if (checkedCount > 0) {
                tv_delete_msg.setText("删除(" + checkedCount + ")");
                tv_delete_msg.setEnabled(true);
            } else {
                tv_delete_msg.setText("删除");
                tv_delete_msg.setEnabled(false);
            }
            if (checkedCount == messages.size()) {
                tv_select_all.setText("取消全选");
            } else {
                tv_select_all.setText("全选");
            }
        }
    };
    private DeleteMessageAdapter mAdapter;
    private List<Message> messages;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_message);
        // Must follow setContentView so the bound views exist, and come before the list view is
        // used below.
        ButterKnife.bind(this);
        setActionBar("删除消息");
        mLoadingDialog = new LoadingDialog(this);
        // The adapter keeps this same list instance, so later code refills it with clear and
        // addAll instead of assigning a new list.
        messages = new ArrayList<>();
        mAdapter = new DeleteMessageAdapter(messages, mHandler);
        lv_delete_msg.setAdapter(mAdapter);
        initData();
        tv_select_all.setOnClickListener(this);
        tv_delete_msg.setOnClickListener(this);
    }

    private void initData() {
        HttpListener listener = new HttpListener() {
            @Override
            public void onStart() {
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                DebugUtil.error(responseBean.message + "");
                mLoadingDialog.dismiss();
                // A result whose success flag is false shows nothing here: the loading dialog is
                // dismissed and the list stays as it was.
                if (responseBean.success) {
                    if (responseBean.data == null || responseBean.data.toString() == null) {
                        return;
                    }
                    try {
                        ll_delete_msg.setVisibility(View.VISIBLE);
                        messages.clear();
                        // The list is read from the taskCol field of the data's string form. If
                        // parsing throws, the list has already been cleared, so the bottom bar is
                        // hidden, the adapter shows the empty list and a message appears.
                        List<Message> loaded = JsonParse.getListsFromJson(responseBean.data.toString(), "taskCol", Message.class);
                        messages.addAll(loaded);
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        ll_delete_msg.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                        UIHelp.showMessage(DeleteMessageActivity.this, "返回数据异常,请检查网络是否畅通");
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                mLoadingDialog.dismiss();
                UIHelp.showMessage(DeleteMessageActivity.this, errorMsg);
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("beginRow", "1");
        // Page 1 with the largest int as page size asks for all messages in a single request.
        params.put("pageSize", Integer.MAX_VALUE + "");
        sendGetRequest(QDG_URL.getMsgList, params, listener, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_all:
                // The button's current text decides the action; after every flag changes, the
                // handler is messaged to update both button texts.
                if ("全选".equals(tv_select_all.getText().toString())) {
                    checkAllOrCancel(true);
                    mHandler.sendEmptyMessage(0);
                } else if ("取消全选".equals(tv_select_all.getText().toString())) {
                    checkAllOrCancel(false);
                    mHandler.sendEmptyMessage(0);
                }
                break;
            case R.id.tv_delete_msg:
                // A new buffer on each click, so ids from an earlier, cancelled confirmation do
                // not carry over.
                checkedMsgIds = new StringBuffer();
                for (Message message : messages) {
                    if (message.isChecked) {
                        checkedMsgIds.append(message.id + ",");
                    }
                }
                final SweetAlertDialog dialog = new SweetAlertDialog(DeleteMessageActivity.this, SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText("确定要删除所选消息吗？").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        deleteMsgs(dialog);
                    }
                }).setCancelText("取消").show();
                break;
        }
    }

    /**
     * 删除消息
     *
     * @param sweetAlertDialog
     */
    protected void deleteMsgs(final SweetAlertDialog sweetAlertDialog) {
        HttpListener listener = new HttpListener() {
            @Override
            public void onStart() {
                // The confirmation dialog itself becomes the progress display, and later the
                // success or error display, so no second dialog opens; it cannot be cancelled
                // while the request runs.
                sweetAlertDialog.setTitleText("正在删除...").showCancelButton(false).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                sweetAlertDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (responseBean.success) {
                    sweetAlertDialog.setTitleText("删除成功！").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Posts an EventBusBean naming MyMessageActivity before finishing, so
                            // subscribers to that event can react to the deletion.
                            EventBus.getDefault().post(new EventBusBean(MyMessageActivity.class));
                            sweetAlertDialog.dismiss();
                            finish();
                        }
                    }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                } else {
                    sweetAlertDialog.setTitleText(responseBean.message).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                sweetAlertDialog.setTitleText(errorMsg).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        };
        // Drops the trailing comma: "3,7," becomes "3,7". This needs at least one checked id, and
        // the handler enables the delete button only when the count is above zero.
        String msgIds = checkedMsgIds.substring(0, checkedMsgIds.length() - 1);
        Map<String, String> params = new HashMap<>();
        params.put("msgIds", msgIds);
        sendPostRequest(QDG_URL.deleteMsg, params, listener, true, false);
    }

    /**
     * 全选或取消全选
     *
     * @param checked
     */
    private void checkAllOrCancel(boolean checked) {
        // Sets the flag on every message and re-adds the same objects into the same list, keeping
        // the adapter's reference valid before it refreshes.
        List<Message> temp = new ArrayList<>();
        for (Message message : messages) {
            message.isChecked = checked;
            temp.add(message);
        }
        messages.clear();
        messages.addAll(temp);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending handler messages so none runs against this activity's views after it is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    private static class MyHandler extends Handler {
        WeakReference<DeleteMessageActivity> reference;

        MyHandler(DeleteMessageActivity activity) {
            this.reference = new WeakReference<DeleteMessageActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        }
    }
}
