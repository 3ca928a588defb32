/*
 * Backs a ListView of the user's vehicles: each row shows a CarInfo's plate, audit status, order
 * status and default flag, and wires three actions on it. Ticking the checkbox resends the whole
 * vehicle record with the new default flag, the delete icon asks for confirmation and then sends
 * the vehicle id to the delete endpoint, and the edit icon opens CarInfoUpdateActivity with the
 * CarInfo as an extra. Both requests report through HttpListener callbacks; a successful save
 * posts an EventBusCar at once and a successful delete posts one when the user confirms the
 * result, and the adapter never changes mCarList itself.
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
import com.garretia.qdg_oil.activity.CarInfoUpdateActivity;
import com.garretia.qdg_oil.bean.CarInfo;
import com.garretia.qdg_oil.bean.EventBusCar;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.http.HttpUtil;
import com.garretia.qdg_oil.utils.StringUtils;
import com.garretia.qdg_oil.views.UIHelp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VehicleListViewAdapter extends BaseAdapter {
    /**
     * The list is kept by reference, so getCount and getView always read the caller's current
     * list.
     */
    private List<CarInfo> mCarList ;
    private Context context;
    public VehicleListViewAdapter(Context context,List<CarInfo> mCarList) {
        this.mCarList = mCarList;
        this.context =context;
    }

    @Override
    public int getCount() {
        return mCarList.size();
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
        ViewHolder viewHolder;
        // Rows are recycled: a new row is inflated and bound once with its holder stored as the
        // tag, and a reused row just gets its holder back from the tag.
        if(convertView==null){
            convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_item_layout,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every text and listener below is set again on each call, because a recycled row may
        // still carry another vehicle's values and handlers.
        final CarInfo car = mCarList.get(position);
        viewHolder.tv_car_no.setText(car.car_no);
        // if_audit "0" and "2" are shown in red and "1" in opaque green (0xFF008000 as ARGB).
        if("0".equals(car.if_audit)){
            viewHolder.tv_car_audit.setText("未审核");
            viewHolder.tv_car_audit.setTextColor(Color.RED);
        }
        else if("1".equals(car.if_audit)){
            viewHolder.tv_car_audit.setText("已通过");
            viewHolder.tv_car_audit.setTextColor(0xFF008000);
        }
        else if("2".equals(car.if_audit)){
            viewHolder.tv_car_audit.setText("未通过");
            viewHolder.tv_car_audit.setTextColor(Color.RED);
        }
        viewHolder.tv_car_receive.setText("1".equals(car.car_receive)? "已接单" : "未接单");
        viewHolder.cb_default_vehicle.setChecked("1".equals(car.if_default));
        // The anonymous listener needs a final copy of the holder; car is final for the same
        // reason, which pins each handler to this row's vehicle.
        final ViewHolder rowHolder = viewHolder;
        viewHolder.cb_default_vehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the CheckBox has already toggled itself, so isChecked
                // is the new state: ticking sends "1", unticking sends "0".
                saveCarInfo(car, rowHolder.cb_default_vehicle.isChecked()? "1" : "0");
            }
        });
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("请确认是否要删除车辆【" + car.car_no + "】？")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // The confirm button turns the same dialog into an uncancellable
                                // progress view, which deleteVehicle later switches to a success
                                // or error result.
                                sDialog.setTitleText("正在删除...")
                                        .showCancelButton(false)
                                        .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                                sDialog.setCancelable(false);
                                deleteVehicle(car, sDialog);
                            }
                        })
                        .setCancelText("取消")
                        .setCancelClickListener(null)
                        .show();

            }
        });
        viewHolder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CarInfoUpdateActivity.class);
                intent.putExtra("car_detail", car);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * Caches the row's six views so a recycled row skips the lookups; the fields stay
     * package-private because the generated binding in this package assigns them directly.
     */
    static class ViewHolder{
        @BindView(R.id.tv_car_no)
        TextView tv_car_no;
        @BindView(R.id.tv_car_audit)
        TextView tv_car_audit;
        @BindView(R.id.tv_car_receive)
        TextView tv_car_receive;
        @BindView(R.id.iv_edit)
        ImageView iv_edit;
        @BindView(R.id.iv_delete)
        ImageView iv_delete;
        @BindView(R.id.cb_default_vehicle)
        CheckBox cb_default_vehicle;

        public ViewHolder(View view){
            // The generated binding fills the annotated fields here and throws if the row layout
            // lacks one of these ids.
            ButterKnife.bind(this,view);
        }
    }
    /**
     * Sends the vehicle id to the delete endpoint and reuses the confirmation dialog to show
     * progress and then the outcome.
     */
    private void deleteVehicle(final CarInfo car, final SweetAlertDialog sweetAlertDialog){
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                sweetAlertDialog.setTitleText("正在删除...")
                        .showCancelButton(false)
                        .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                sweetAlertDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Either outcome is titled with the server's message; success decides only the
                // dialog type and whether the list refresh follows.
                if(responseBean.success){
                    sweetAlertDialog.setTitleText(responseBean.message)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // The refresh event fires only when the user taps confirm on
                                    // the success dialog, not when the response arrives.
                                    EventBus.getDefault().post(new EventBusCar());
                                    sDialog.dismiss();
                                }
                            })
                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }else {
                    sweetAlertDialog.setTitleText(responseBean.message)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
            }

            @Override
            public void onFailure(String message) {
                // A failed call shows a fixed title; the failure message itself is not displayed.
                sweetAlertDialog.setTitleText("删除失败")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }

        };
        Map<String, String> reqPostMap = new HashMap<String, String>();
        reqPostMap.put("id", car.id);
        HttpUtil.sendGetRequest(context, QDG_URL.appDeleteVehicle, reqPostMap, httpListener, true, false);
    }

    /**
     * Sends the full vehicle record to the update endpoint with only if_default replaced, so every
     * other field goes back with the values this CarInfo already holds.
     */
    private void saveCarInfo(final CarInfo car, String ifDefault){
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                SweetAlertDialog pDialog = new SweetAlertDialog(context);
                pDialog.setTitleText("正在提交...")
                        .showCancelButton(false)
                        .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Success posts EventBusCar at once; a rejected request shows the server's message
                // and a failed call shows the failure message.
                if(responseBean.success){
                    EventBus.getDefault().post(new EventBusCar());
                }
                else {
                    UIHelp.showMessage(context,responseBean.message);
                }
            }

            @Override
            public void onFailure(String message) {
                UIHelp.showMessage(context,message);
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("id",car.id);
        params.put("car_no",car.car_no);
        params.put("car_tel",car.car_tel);
        params.put("car_load",car.car_load);
        params.put("car_type_id",car.car_type_id);
        // The request's station fields are filled from the car's corp fields.
        params.put("station_id",car.corp_id);
        params.put("station_name",car.corp_name);
        params.put("certificate_date",car.certificate_date);
        params.put("license_date",car.license_date);
        params.put("certificate_photo_url",car.certificate_photo_url);
        params.put("certificate_photo_url_back",car.certificate_photo_url_back);
        params.put("license_photo_url",car.license_photo_url);
        params.put("if_default",ifDefault);
        params.put("certificate_no",car.certificate_no);
        params.put("energyType",car.energyType);
        params.put("licensePlateColor",car.licensePlateColor);
        // These two optional fields are sent only when non-empty; every other key is always put,
        // whatever its value.
        if(StringUtils.isNotEmpty(car.emissionStandards))
        params.put("emissionStandards",car.emissionStandards);
        if(StringUtils.isNotEmpty(car.environmentalDocumentsPhoto))
        params.put("environmentalDocumentsPhoto",car.environmentalDocumentsPhoto);
        HttpUtil.sendGetRequest(context, QDG_URL.appUpdateVehicle, params, httpListener, true, false);
    }
}
