/*
 * Lists DriverInfo rows with name, phone, audit status and a marker for the default entry, plus
 * edit and delete icons per row. Unlike DriverListViewAdapter it keeps no local store: the
 * checkbox only reflects if_default and has no listener. Delete confirms in a SweetAlertDialog,
 * then deleteDriver sends relation_type "2" to the same appDeleteRelation endpoint. After the user
 * confirms success it posts EventBusDriver(false). Edit opens DriverYaEditActivity with the row's
 * DriverInfo.
 */
package com.garretia.qdg_oil.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.DriverYaEditActivity;
import com.garretia.qdg_oil.bean.DriverInfo;
import com.garretia.qdg_oil.bean.EventBusDriver;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.http.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DriverYaListViewAdapter extends BaseAdapter {
    private Context context;
    private List<DriverInfo> drivers;

    public DriverYaListViewAdapter(Context context, List<DriverInfo> drivers) {
        this.drivers = drivers;
        this.context = context;
    }

    @Override
    public int getCount() {
        return drivers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DriverYaListViewAdapter.ViewHolder   viewHolder = null;

        // With no recycled row, inflates without attaching and caches the holder in the tag; a
        // reused row gets its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.driver_ya_item_layout, parent, false);
            viewHolder = new DriverYaListViewAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DriverYaListViewAdapter.ViewHolder) convertView.getTag();
        }

        final DriverInfo driverInfo = drivers.get(position);

        viewHolder.tv_name.setText(driverInfo.driver);
        viewHolder.tv_phone.setText(driverInfo.phone);

        // 控制司机审核信息
        if ("0".equals(driverInfo.if_audit)) {
            viewHolder.tv_review_status.setText("未审核");
            viewHolder.tv_review_status.setTextColor(Color.RED);
        } else if ("1".equals(driverInfo.if_audit)) {
            viewHolder.tv_review_status.setText("审核通过");
            viewHolder.tv_review_status.setTextColor(0xFF008000);
        } else if ("2".equals(driverInfo.if_audit)) {
            viewHolder.tv_review_status.setText("审核未通过");
            viewHolder.tv_review_status.setTextColor(Color.RED);
        } else {
            // Same 0/1/2 mapping as the driver adapter. Any other value clears the text but keeps
            // the recycled view's color.
            viewHolder.tv_review_status.setText("");
        }

        // Only if_default "1" shows the checkbox. Other values use INVISIBLE rather than GONE, so
        // the row keeps the checkbox's layout space either way.
        if("1".equals(driverInfo.if_default)){
            viewHolder.cb_default_driver.setVisibility(View.VISIBLE);
        }else{
            viewHolder.cb_default_driver.setVisibility(View.INVISIBLE);
        }


        // Listeners are replaced on every bind so they act on this position's DriverInfo, not on a
        // recycled row's.
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除押运员
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("请确认是否要删除该押运员？")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Only the confirm button starts the delete; the same dialog is
                                // passed on so its state can follow the request.
                                deleteDriver(driverInfo,sweetAlertDialog);
                            }
                        }).setCancelText("取消").setCancelClickListener(null).show();

            }
        });


        viewHolder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入编辑页面
                Intent intent = new Intent(context, DriverYaEditActivity.class);
                intent.putExtra("driver_info", driverInfo);
                // Only the DriverInfo is passed under "driver_info"; there is no ifEditPwd extra
                // here.
                context.startActivity(intent);
            }
        });

        return convertView;
    }


    /**
     * Builds the listener that moves the dialog from progress to success or error, then sends the
     * GET with the row's id and relation_type "2".
     */
    private void deleteDriver(final DriverInfo driverInfo, final SweetAlertDialog sweetAlertDialog) {
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                // Non-cancelable progress with no cancel button while the request runs.
                sweetAlertDialog.setTitleText("正在删除...").showCancelButton(false).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                sweetAlertDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The response's success flag picks the dialog type, and the server message is
                // shown either way. No local data is touched on success.
                if (responseBean.success) {
                    sweetAlertDialog.setTitleText(responseBean.message)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Posted only when the user confirms the success dialog; the
                                    // driver adapter posts true here instead.
                                    EventBus.getDefault().post(new EventBusDriver(false));
                                    sweetAlertDialog.dismiss();

                                }
                            }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                } else {
                    sweetAlertDialog.setTitleText(responseBean.message).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // On a transport failure, errorMsg is shown as an error and no event is posted.
                sweetAlertDialog.setTitleText(errorMsg).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("id", driverInfo.id + "");
        params.put("relation_type", "2"); // 1为司机 ,2为押运员
        HttpUtil.sendGetRequest(context, QDG_URL.appDeleteRelation, params, httpListener, true, false);
    }

    /**
     * ButterKnife.bind fills these six fields through
     * DriverYaListViewAdapter$ViewHolder_ViewBinding; each id must exist in the row layout or
     * binding throws.
     */
    static class ViewHolder {
        @BindView(R.id.tv_name) TextView tv_name;
        @BindView(R.id.tv_phone) TextView tv_phone;
        @BindView(R.id.tv_review_status) TextView tv_review_status;
        @BindView(R.id.et_edit) ImageView iv_edit;
        @BindView(R.id.et_delete) ImageView iv_delete;
        @BindView(R.id.cb_default_driver) CheckBox cb_default_driver;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
