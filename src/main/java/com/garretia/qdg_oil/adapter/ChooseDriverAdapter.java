/*
 * Single-choice list of drivers: each row shows name and phone, plus a radio button checked only
 * for the row whose index equals DriverChooseActivity.selectionPosition. getItem hands back the
 * DriverInfo at a position. Rows read the list and that static index only when getView binds them,
 * so a new selection shows once the views are rebound, for example after notifyDataSetChanged.
 */
package com.garretia.qdg_oil.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.DriverChooseActivity;
import com.garretia.qdg_oil.bean.DriverInfo;

import java.util.List;

/**
 * Shows the caller's DriverInfo list directly, without a copy. The checked row is the static
 * DriverChooseActivity.selectionPosition.
 */
public class ChooseDriverAdapter extends BaseAdapter {
    private Context context;
    private List<DriverInfo> mDriverList;

    public ChooseDriverAdapter(Context context, List<DriverInfo> driverList) {
        this.context = context;
        mDriverList = driverList;
    }

    @Override
    public int getCount() {
        return mDriverList.size();
    }

    @Override
    public DriverInfo getItem(int position) {
        return mDriverList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so layout_ attributes on the row's root are not applied.
            convertView = View.inflate(context, R.layout.driver_item_choose_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A selectionPosition that matches no row, such as -1, leaves every radio unchecked.
        DriverInfo driverInfo = mDriverList.get(position);
        viewHolder.tv_name.setText(driverInfo.driver);
        viewHolder.tv_phone.setText(driverInfo.phone);
        // Both branches set the radio, so a recycled row does not keep an old check.
        viewHolder.rb_choose_driver.setChecked(DriverChooseActivity.selectionPosition == position);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_phone;
        RadioButton rb_choose_driver;

        ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            rb_choose_driver = (RadioButton) view.findViewById(R.id.rb_choose_driver);
        }
    }
}
