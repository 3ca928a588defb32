/*
 * getView binds each CarInfo in the caller's list to a row and reads the selected index at bind
 * time, so the checked radio moves only when rows are rebound, e.g. after notifyDataSetChanged.
 * getItem returns the CarInfo itself for the chosen index.
 */
package com.garretia.qdg_oil.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.TrailerChooseActivity;
import com.garretia.qdg_oil.bean.CarInfo;

import java.util.List;

/**
 * The trailer chooser. A trailer row looks like a vehicle row (plate, default flag, radio), so it
 * reuses the vehicle chooser's row layout and ViewHolder; the checked row is the static
 * TrailerChooseActivity.selectionPosition.
 */
public class ChooseTrailerAdapter extends BaseAdapter {
    private Context context;
    private List<CarInfo> mCarList;

    public ChooseTrailerAdapter(Context context, List<CarInfo> carList) {
        this.context = context;
        mCarList = carList;
    }

    @Override
    public int getCount() {
        return mCarList.size();
    }

    @Override
    public CarInfo getItem(int position) {
        return mCarList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChooseVehicleAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            // This layout must keep the ids that ChooseVehicleAdapter.ViewHolder looks up, since
            // this adapter binds through that holder.
            convertView = View.inflate(context, R.layout.vehicle_item_choose_layout, null);
            viewHolder = new ChooseVehicleAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChooseVehicleAdapter.ViewHolder) convertView.getTag();
        }

        CarInfo carInfo = mCarList.get(position);
        viewHolder.tv_car_no.setText(carInfo.car_no);
        // Only "1" shows 是; null or any other value shows 否.
        viewHolder.tv_if_default.setText("1".equals(carInfo.if_default) ? "是" : "否");
        viewHolder.rb_choose_vehicle.setChecked(TrailerChooseActivity.selectionPosition == position);
        return convertView;
    }
}
