/*
 * Shows a list of oil driver tasks in a RecyclerView, one row per task, reading straight from the
 * list passed to the constructor. onCreateViewHolder inflates a row and lets the holder bind its
 * TextViews. onBindViewHolder then turns one task into text and colours: place, station, plan,
 * cargo, tank, planned tonnage, dispatch window, and two status labels keyed by bill_type and
 * if_print. A click listener, if set before binding, is attached to each row and reports the row's
 * current layout position.
 */
package com.garretia.qdg_oil.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.bean.OilDriverTask;
import com.garretia.qdg_oil.utils.ChangeTextViewColor;
import com.garretia.qdg_oil.utils.DebugUtil;
import com.garretia.qdg_oil.utils.StringUtils;
import com.garretia.qdg_oil.utils.TimeUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 历史任务列表面板
 */
public class HisTaskListViewAdapter extends RecyclerView.Adapter<HisTaskListViewAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so changes to this list show only after the caller notifies
     * the adapter.
     */
    private List<OilDriverTask> driverTasks;
    private OnItemClickListener mOnItemClickListener;

    public HisTaskListViewAdapter(List<OilDriverTask> driverTasks){
        this.driverTasks = driverTasks;
    }

    /**
     * Set this before rows are bound, because rows bound while it is null get no click listener.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 初始化item视图
     */
    @Override
    public HisTaskListViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.histask_item_layout, parent, false);
        return new ViewHolder(view);
    }

    /**绑定数据到item里面*/
    @Override
    public void onBindViewHolder(final HisTaskListViewAdapter.ViewHolder holder, int position) {
        OilDriverTask driverTask = driverTasks.get(position);
        holder.tv_load_place.setText(new ChangeTextViewColor(driverTask.loadPlace(),
                0xFF0080B0, "区域：", "库区：").fillColor());
        holder.tv_delivery_place.setText(StringUtils.valueOf(driverTask.receipt_station));
        holder.tv_plan_no.setText(StringUtils.valueOf(driverTask.plan_no));
        holder.tv_goods_name.setText(StringUtils.valueOf(driverTask.cargo_name));
        holder.tv_tank_no.setText(StringUtils.valueOf(driverTask.tank_no));

        // Tonnage is shown with one decimal and the 吨 suffix, so 30 gives 30.0吨. The pattern has
        // no required integer digit, so 0.5 gives .5吨. Zero or negative tonnage blanks the cell.
        if(driverTask.plan_ton > 0){
            DecimalFormat format = new DecimalFormat(".0");
            String pre_tons = format.format(driverTask.plan_ton);
            holder.tv_pre_tons.setText(pre_tons.concat("吨"));
        }else {
            holder.tv_pre_tons.setText("");
        }

        // When bill_type is "0", if_print values 0, 1 and 2 map to 未确认 (red), 接单 (green) and 拒绝
        // (red). For any other bill_type, 0 and 1 map to 未出单 (red) and 已出单 (green). Any other
        // if_print blanks the text.
        if("0".equals(driverTask.bill_type)){
            if("0".equals(driverTask.if_print)){
                holder.tv_confirm_result.setTextColor(0xFFFF0000);
                holder.tv_confirm_result.setText("未确认");
            }else if("1".equals(driverTask.if_print)){
                holder.tv_confirm_result.setTextColor(0xFF008000);
                holder.tv_confirm_result.setText("接单");
            }else if("2".equals(driverTask.if_print)){
                holder.tv_confirm_result.setTextColor(0xFFFF0000);
                holder.tv_confirm_result.setText("拒绝");
            }else{
                holder.tv_confirm_result.setText("");
            }
        }else{
            if("0".equals(driverTask.if_print)){
                holder.tv_confirm_result.setTextColor(0xFFFF0000);
                holder.tv_confirm_result.setText("未出单");
            }else if("1".equals(driverTask.if_print)){
                holder.tv_confirm_result.setTextColor(0xFF008000);
                holder.tv_confirm_result.setText("已出单");
            }else{
                holder.tv_confirm_result.setText("");
            }
        }

        String dispatchBeginTime = null;
        String dispatchEndTime = null;

        // Each end is formatted separately. A formatting failure is logged and leaves that end
        // null.
        if(StringUtils.isNotEmpty(driverTask.dispatch_begin_time)){
            try{
                dispatchBeginTime = TimeUtil.substringTime(driverTask.dispatch_begin_time,false);
            }catch (Exception e){
                DebugUtil.error("时间转换异常！");
            }
        }

        if(StringUtils.isNotEmpty(driverTask.dispatch_end_time)){
            try{
                dispatchEndTime = TimeUtil.substringTime(driverTask.dispatch_end_time,false);
            }catch (Exception e){
                DebugUtil.error("时间转换异常！");
            }
        }

        // The window shows only when both ends formatted, as "begin  至  end". Otherwise the cell
        // is cleared, so a recycled row keeps no old text.
        if(StringUtils.isNotEmpty(dispatchBeginTime) && StringUtils.isNotEmpty(dispatchEndTime)){
            holder.tv_dispatch_time.setText(dispatchBeginTime + "  至  " + dispatchEndTime);
        }else {
            holder.tv_dispatch_time.setText("");
        }

        // This label depends only on if_print: "0" gives red 未确认, and anything else, including
        // null, gives green 已确认.
        if("0".equals(driverTask.if_print)){
            holder.tv_confirm_status.setTextColor(0xFFFF0000);
            holder.tv_confirm_status.setText("未确认");
        }else {
            holder.tv_confirm_status.setTextColor(0xFF008000);
            holder.tv_confirm_status.setText("已确认");
        }

        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the reported index follows moves or
                    // removals made after binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the live size of the shared list.
        return driverTasks.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Row holder whose annotated fields ButterKnife fills from itemView during construction, so
     * they are set before onBindViewHolder runs.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_load_place)
        TextView tv_load_place;

        @BindView(R.id.tv_delivery_place)
        TextView tv_delivery_place;

        @BindView(R.id.tv_plan_no)
        TextView tv_plan_no;

        @BindView(R.id.tv_confirm_status)
        TextView tv_confirm_status;

        @BindView(R.id.tv_confirm_result)
        TextView tv_confirm_result;

        @BindView(R.id.tv_goods_name)
        TextView tv_goods_name;

        @BindView(R.id.tv_tank_no)
        TextView tv_tank_no;

        @BindView(R.id.tv_pre_tons)
        TextView tv_pre_tons;

        @BindView(R.id.tv_dispatch_time)
        TextView tv_dispatch_time;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Receives the clicked row view and its layout position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view , int position);
    }
}
