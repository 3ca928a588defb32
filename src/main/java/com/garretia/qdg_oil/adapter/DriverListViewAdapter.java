/*
 * Shows a list of drivers in a ListView. Each row can be edited, deleted on the server, or marked
 * as the locally stored default driver. getView binds name, phone and audit status, then reads
 * every stored Driver row through the application's DAO session to set the checkbox. A check
 * change rewrites those stored rows, posts the row's DriverInfo on the default EventBus and
 * rebinds the list. Delete confirms in a SweetAlertDialog before deleteDriver sends the request
 * and, on success, removes the matching stored row.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.DriverEditActivity;
import com.garretia.qdg_oil.app.OilApplication;
import com.garretia.qdg_oil.bean.DriverInfo;
import com.garretia.qdg_oil.bean.EventBusDriver;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.db.Driver;
import com.garretia.qdg_oil.db.DriverDao;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.http.HttpUtil;
import com.garretia.qdg_oil.views.UIHelp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DriverListViewAdapter extends BaseAdapter {
    private Context context;
    private List<DriverInfo> drivers;
    /**
     * Set only by the three-argument constructor; the two-argument one leaves it false.
     */
    private boolean ifEditPwd ;  // 编辑司机是否是编辑司机密码，如果为true，则是编辑密码，否则是编辑司机

    public DriverListViewAdapter(Context context,List<DriverInfo> drivers) {
        this.drivers = drivers;
        this.context = context;
    }

    public DriverListViewAdapter(Context context,boolean ifEditPwd,List<DriverInfo> drivers) {
        this.drivers = drivers;
        this.context = context;
        this.ifEditPwd=ifEditPwd;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        DriverListViewAdapter.ViewHolder viewHolder = null;

        if (convertView == null) {
            // Inflates with the parent for layout params but does not attach, since the ListView
            // adds the row itself. The holder is cached in the tag for reuse.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.driver_item_layout, parent, false);
            viewHolder = new DriverListViewAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DriverListViewAdapter.ViewHolder) convertView.getTag();
        }

        // Hides the default checkbox and the delete icon. Nothing sets them back to visible, which
        // matches the flag being fixed for this adapter, so every recycled row comes from the same
        // mode.
        if(ifEditPwd){
            viewHolder.cb_default_driver.setVisibility(View.GONE);
            viewHolder.iv_delete.setVisibility(View.GONE);
        }


        // At this point drivers is still the adapter's field, because the local list of the same
        // name is declared further down.
        final DriverInfo driverInfo = drivers.get(position);

        viewHolder.tv_name.setText(driverInfo.driver);
        viewHolder.tv_phone.setText(driverInfo.phone);

        // 控制司机审核信息
        if ("0".equals(driverInfo.if_audit)) {
            // if_audit "0" shows not reviewed in red, "1" shows approved in opaque green (ARGB
            // 0xFF008000), and "2" shows rejected in red.
            viewHolder.tv_review_status.setText("未审核");
            viewHolder.tv_review_status.setTextColor(Color.RED);
        } else if ("1".equals(driverInfo.if_audit)) {
            viewHolder.tv_review_status.setText("审核通过");
            viewHolder.tv_review_status.setTextColor(0xFF008000);
        } else if ("2".equals(driverInfo.if_audit)) {
            viewHolder.tv_review_status.setText("审核未通过");
            viewHolder.tv_review_status.setTextColor(Color.RED);
        } else {
            // Null or any other value clears the text but leaves the color from the view's
            // previous binding.
            viewHolder.tv_review_status.setText("");
        }


        // 获得之前绑定的默认司机
        final DriverDao driverDao = OilApplication.getInstance().getDaoSession().getDriverDao();

        // Loads every stored Driver row on each getView call; from here on this local name hides
        // the drivers field.
        List<Driver> drivers = driverDao.queryBuilder().build().list();
        Driver bindDriver = getBindDriver(drivers);
        // The row is checked only when the current user's stored default has this row's id. A
        // non-null bindDriver already implies a non-empty list. The old listener is removed first,
        // so checking a recycled row does not fire it for the previous row's driver.
        viewHolder.cb_default_driver.setOnCheckedChangeListener(null);
        if (drivers.size() > 0 && bindDriver != null&&bindDriver.driver_id ==driverInfo.id ) {
            viewHolder.cb_default_driver.setChecked(true);
        } else {
            viewHolder.cb_default_driver.setChecked(false);
        }

        // The new listener captures this call's driverInfo and driverDao. It is installed only
        // after the checked state is set, so that setup does not trigger it.
        viewHolder.cb_default_driver.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 删除当前用户已有的默认司机后，保存新的默认司机
                String user_id=OilApplication.getInstance().getCurrentUser().user_id;
                // On check, every stored row whose car_id equals the current user_id is deleted,
                // then one row copied field by field from this DriverInfo is inserted with
                // driver_id set to its id. Example: with user_id 7 and a stored row (car_id 7,
                // driver_id 3), checking driver 5 removes that row and inserts one with driver_id
                // 5.
                if (buttonView.isChecked()) {
                    List<Driver> drivers=driverDao.queryBuilder().where(DriverDao.Properties.Car_id
                            .eq(user_id)).build().list();
                    for (Driver driver:drivers) {
                        driverDao.delete(driver);
                    }
                    Driver driver = new Driver();
                    driver.driver_id = driverInfo.id;
                    driver.driver = driverInfo.driver;
                    driver.phone = driverInfo.phone;
                    driver.first_time = driverInfo.first_time;
                    driver.if_audit = driverInfo.if_audit;
                    driver.if_default = driverInfo.if_default;
                    driver.if_lock = driverInfo.if_lock;
                    driver.note = driverInfo.note;
                    driver.valid_time = driverInfo.valid_time;
                    driver.relation_type = driverInfo.relation_type;
                    driver.certificate_no = driverInfo.certificate_no;
                    driver.real_head_photo = driverInfo.real_head_photo;
                    driver.personid = driverInfo.personid;
                    driver.personid_photo_url = driverInfo.personid_photo_url;
                    driver.personid_back_url = driverInfo.personid_back_url;
                    driver.certificate_photo_url = driverInfo.certificate_photo_url;
                    // car_id comes from the DriverInfo, while getBindDriver matches stored car_id
                    // against the current user_id.
                    driver.car_id = driverInfo.car_id;

                    driverDao.insert(driver);
                    UIHelp.showMessage(context, "默认司机设置成功");
                } else {
                    // 如果之前有，就把这条数据删除了
                    Driver driver = driverDao.queryBuilder().where(DriverDao.Properties.Driver_id
                            .eq(driverInfo.id), DriverDao.Properties
                            .Car_id.eq(user_id)).build().unique();
                    // Unchecking targets only the row with this driver_id and a car_id equal to
                    // user_id. unique() gives null when none matches, and then nothing is deleted.
                    if (driver != null) {
                        driverDao.delete(driver);
                    }
                }

                // Posted on both check and uncheck, carrying the row's DriverInfo object.
                EventBus.getDefault().post(driverInfo);

                // Rebinds every row so each checkbox re-reads the stored rows. After a new default
                // is checked, the row of the previous default shows unchecked.
                notifyDataSetChanged();
            }
        });

        // Delete asks first. Only the confirm button calls deleteDriver, which gets the same
        // dialog so the request can turn it into progress, success or error.
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除司机
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("请确认是否要删除该司机？")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                deleteDriver(driverInfo,sweetAlertDialog);
                            }
                        }).setCancelText("取消").setCancelClickListener(null).show();

            }
        });


        viewHolder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入编辑页面
                Intent intent = new Intent(context, DriverEditActivity.class);
                // Putting the DriverInfo object as an extra requires it to be Serializable or
                // Parcelable; the receiver also gets the adapter's ifEditPwd flag.
                intent.putExtra("driver_info", driverInfo);
                intent.putExtra("ifEditPwd",ifEditPwd);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    // 从数据库中去返回当前登陆用户的默认司机
    private Driver getBindDriver(List<Driver> driverList) {
        // An empty list returns null. If several rows match, the last one wins. A row with a null
        // car_id matches no user.
        Driver bindDriver=null;
        for(int i=0;i<driverList.size();i++){
            // getCurrentUser() is read on every pass, so a current user must exist whenever the
            // list has rows.
            if(OilApplication.getInstance().getCurrentUser().user_id.equals(driverList.get(i).car_id)){
                bindDriver=driverList.get(i);
            }
        }
        return bindDriver;
    }

    /**
     * Sends a GET to appDeleteRelation with the driver's id and relation_type "1", and moves the
     * given dialog through the listener's callbacks.
     */
    private void deleteDriver(final DriverInfo driverInfo, final SweetAlertDialog sweetAlertDialog) {
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                // While the request runs, the dialog becomes a non-cancelable progress view
                // without a cancel button, so it cannot be closed before a result arrives.
                sweetAlertDialog.setTitleText("正在删除...").showCancelButton(false).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                sweetAlertDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The response's success flag, not the transport result, picks success or error;
                // the server message becomes the title either way.
                if (responseBean.success) {
                    sweetAlertDialog.setTitleText(responseBean.message)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // EventBusDriver(true) is posted only when the user confirms
                                    // the success dialog.
                                    EventBus.getDefault().post(new EventBusDriver(true));
                                    sweetAlertDialog.dismiss();

                                }
                            }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    // 从本地去除信息
                    DriverDao driverDao = OilApplication.getInstance().getDaoSession().getDriverDao();

                    String user_id=OilApplication.getInstance().getCurrentUser().user_id;
                    // Removes the stored row for this driver_id and the current user_id, so a
                    // deleted driver does not stay stored as the default. The DriverInfo is then
                    // posted at once, before the dialog is confirmed.
                    Driver driver = driverDao.queryBuilder().where(DriverDao.Properties.Driver_id.eq(driverInfo.id),
                            DriverDao.Properties.Car_id.eq(user_id))
                            .build().unique();
                    if (driver != null) {
                        driverDao.delete(driver);
                    }
                    EventBus.getDefault().post(driverInfo);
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
                // On a transport failure, errorMsg is shown as an error; no stored row changes and
                // no event is posted.
                sweetAlertDialog.setTitleText(errorMsg).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        };

        Map<String, String> params = new HashMap<>();
        // The id goes out as its decimal string form.
        params.put("id", driverInfo.id + "");
        params.put("relation_type", "1");
        HttpUtil.sendGetRequest(context, QDG_URL.appDeleteRelation, params, httpListener, true, false);
    }

    /**
     * ButterKnife.bind fills these seven fields through
     * DriverListViewAdapter$ViewHolder_ViewBinding, so each id must exist in driver_item_layout or
     * binding throws.
     */
    static class ViewHolder {
        @BindView(R.id.iv_avatar) ImageView iv_avatar;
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
