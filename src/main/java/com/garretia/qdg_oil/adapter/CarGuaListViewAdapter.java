/*
 * List adapter for trailers (CarInfo). getView fills a row with the plate, load, default flag and
 * audit state, and wires its edit and delete buttons to that row's car. Edit opens
 * CarGuaInfoUpdateActivity with the car as an extra. Delete asks for confirmation in a
 * SweetAlertDialog; on confirm, deleteTrailer sends a GET with the car id and turns the same
 * dialog into progress, then success or error. EventBusCarGua is posted only after the user taps
 * OK on a successful result.
 */
package com.garretia.qdg_oil.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.CarGuaInfoUpdateActivity;
import com.garretia.qdg_oil.bean.CarInfo;
import com.garretia.qdg_oil.bean.EventBusCarGua;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.http.HttpUtil;
import com.garretia.qdg_oil.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists trailers. A row tap (set by CarGuaListActivity) opens the details; each row also carries
 * edit and delete. A delete posts EventBusCarGua, which makes the list activity reload.
 */
public class CarGuaListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, not a copy; getCount and getView read it live, so the caller's changes
     * show after notifyDataSetChanged.
     */
    private List<CarInfo> mCarList;

    public CarGuaListViewAdapter(Context context, List<CarInfo> mCarList) {
        this.context = context;
        this.mCarList = mCarList;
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
        if (convertView == null) {
            // Inflating against parent with attachToRoot false applies the row's layout_
            // attributes from the XML without adding the view; the ListView attaches it itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_gua_item_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so the listeners below capture this row's car; they are set again on every bind,
        // so a reused row view never acts on the car it showed before.
        final CarInfo car = mCarList.get(position);
        viewHolder.tv_car_no.setText(car.car_no);
        viewHolder.tv_car_load.setText("载重：" + StringUtils.valueOf(car.car_load) + "吨");
        // Only "1" counts as default; "0", null or any other value shows 否.
        viewHolder.tv_if_default.setText("1".equals(car.if_default) ? "默认：是" : "默认：否");
        // Audit codes: "0" (unaudited) and "2" (rejected) are shown in red, and "1" (passed) in
        // opaque green 0xFF008000; any other value, null included, leaves the text empty.
        if ("0".equals(car.if_audit)) {
            viewHolder.tv_car_audit.setText("未审核");
            viewHolder.tv_car_audit.setTextColor(Color.RED);
        } else if ("1".equals(car.if_audit)) {
            viewHolder.tv_car_audit.setText("已通过");
            viewHolder.tv_car_audit.setTextColor(0xFF008000);
        } else if ("2".equals(car.if_audit)) {
            viewHolder.tv_car_audit.setText("未通过");
            viewHolder.tv_car_audit.setTextColor(Color.RED);
        } else {
            viewHolder.tv_car_audit.setText("");
        }

        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog object is handed to deleteTrailer, which keeps changing the one
                // dialog instead of opening new ones.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("请确认是否要删除挂车【" + car.car_no + "】？")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                deleteTrailer(car, sDialog);
                            }
                        })
                        .setCancelText("取消")
                        .setCancelClickListener(null)
                        .show();
            }
        });
        viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CarGuaInfoUpdateActivity.class);
                // The whole CarInfo travels in the intent, which this putExtra overload accepts
                // only because CarInfo is Serializable or Parcelable.
                intent.putExtra("car_detail", car);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tv_car_no;
        TextView tv_car_audit;
        TextView tv_car_load;
        TextView tv_if_default;
        TextView tv_edit;
        TextView tv_delete;

        ViewHolder(View view) {
            tv_car_no = (TextView) view.findViewById(R.id.tv_car_no);
            tv_car_audit = (TextView) view.findViewById(R.id.tv_car_audit);
            tv_car_load = (TextView) view.findViewById(R.id.tv_car_load);
            tv_if_default = (TextView) view.findViewById(R.id.tv_if_default);
            tv_edit = (TextView) view.findViewById(R.id.tv_edit);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        }
    }

    private void deleteTrailer(CarInfo car, final SweetAlertDialog sweetAlertDialog) {
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                // Turns the confirm dialog into a spinner and stops back-press or outside taps
                // from closing it while the request runs.
                sweetAlertDialog.setTitleText("正在删除...")
                        .showCancelButton(false)
                        .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                sweetAlertDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // A response with success false and a call to onFailure end the same way: the
                // message shown in an error dialog that the user closes.
                if (responseBean.success) {
                    sweetAlertDialog.setTitleText(responseBean.message)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // Posted only on this tap, so the list reloads after the user
                                    // acknowledges the success, not when the response arrives.
                                    EventBus.getDefault().post(new EventBusCarGua());
                                    sDialog.dismiss();
                                }
                            })
                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                } else {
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
                sweetAlertDialog.setTitleText(message)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        };
        Map<String, String> params = new HashMap<>();
        // The request carries only the trailer's id.
        params.put("id", car.id);
        HttpUtil.sendGetRequest(context, QDG_URL.appDeleteTrailer, params, httpListener, true, false);
    }
}
