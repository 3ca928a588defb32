/*
 * Feeds a list of CarInfo rows to a ListView for picking a vehicle. getView reuses row views, with
 * the holder cached in each view's tag. It shows the car number and whether the car is the
 * default. It checks the radio button only on the row whose index equals the static
 * selectionPosition held by VehicleChooseActivity.
 */
package com.garretia.qdg_oil.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.VehicleChooseActivity;
import com.garretia.qdg_oil.bean.CarInfo;

import java.util.List;

public class ChooseVehicleAdapter extends BaseAdapter {
    private List<CarInfo> mCarList;

    public ChooseVehicleAdapter(List<CarInfo> carList) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so a new one is inflated. Its
        // holder is stored in the tag so that later reuse skips the view lookups.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.vehicle_item_choose_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CarInfo carInfo=mCarList.get(position);

        viewHolder.tv_car_no.setText(carInfo.car_no);
        // Only the exact string "1" shows 是 (yes); null or any other value shows 否 (no).
        if("1".equals(carInfo.if_default)){
            viewHolder.tv_if_default.setText("是");
        }else{
            viewHolder.tv_if_default.setText("否");
        }

        // Both branches set the state, so a recycled row never keeps the check from its previous
        // position. With selectionPosition 2, only row 2 is checked.
        if (VehicleChooseActivity.selectionPosition == position) {
            viewHolder.rb_choose_vehicle.setChecked(true);
        } else {
            viewHolder.rb_choose_vehicle.setChecked(false);
        }



        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_car_no) TextView tv_car_no;
        @BindView(R.id.tv_if_default) TextView tv_if_default;
        @BindView(R.id.rb_choose_vehicle)RadioButton rb_choose_vehicle;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
