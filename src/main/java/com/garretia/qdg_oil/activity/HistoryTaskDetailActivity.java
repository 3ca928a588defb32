/*
 * Shows one historical pickup task as a read-only detail screen. onCreate inflates the layout,
 * binds the views, sets the title, reads the task serialized under the "task_detail" extra and
 * calls initData. initData copies each task field into its TextView and maps code strings such as
 * "0" and "1" to labels in red or green. Any exception in initData is caught and reported with a
 * message, which leaves the screen partly filled. Tapping the pound-slip link opens
 * ViewBigImageActivity with that single image.
 */
package com.garretia.qdg_oil.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.viewbigimage.ViewBigImageActivity;
import com.garretia.qdg_oil.app.OilApplication;
import com.garretia.qdg_oil.bean.OilDriverTask;
import com.garretia.qdg_oil.utils.ChangeTextViewColor;
import com.garretia.qdg_oil.utils.StringUtils;
import com.garretia.qdg_oil.utils.TimeUtil;
import com.garretia.qdg_oil.views.UIHelp;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HistoryTaskDetailActivity extends BaseActivity {
    @BindView(R.id.tv_pick_time)
    TextView tv_pick_time;//日期时段
    @BindView(R.id.tv_load_place)
    TextView tv_load_place;//提货地
    @BindView(R.id.tv_pre_tons)
    TextView tv_pre_tons;//预计吨数
    @BindView(R.id.tv_in_park)
    TextView tv_in_park;//进场
    @BindView(R.id.tv_out_park)
    TextView tv_out_park;//出场
    @BindView(R.id.tv_in_depot)
    TextView tv_in_depot;//进库
    @BindView(R.id.tv_out_depot)
    TextView tv_out_depot;//出库
    @BindView(R.id.tv_if_import)
    TextView tv_if_import;//进港时效
    @BindView(R.id.tv_import_time)
    TextView tv_import_time;//进港时间
    @BindView(R.id.tv_if_end)
    TextView tv_if_end;//是否结束
    /**
     * Bound to the layout id tv_task_releaseman, whose name differs from this field's.
     */
    @BindView(R.id.tv_task_releaseman)
    TextView tv_task_publisher;//发布人
    @BindView(R.id.tv_task_phone)
    TextView tv_task_phone;//联系电话
    @BindView(R.id.tv_plan_no)
    TextView tv_plan_no;
    @BindView(R.id.tv_goods_name)
    TextView tv_goods_name;
    @BindView(R.id.tv_shipper_name)
    TextView tv_shipper_name;//货主
    @BindView(R.id.tv_get_owner)
    TextView tv_get_owner;//收货人
    @BindView(R.id.tv_delivery_place)
    TextView tv_delivery_place;//接货站
    @BindView(R.id.tv_depot_name)
    TextView tv_depot_name;//油罐
    @BindView(R.id.tv_tank_no)
    TextView tv_tank_no;//钢印号
    @BindView(R.id.tv_confirm_time)
    TextView tv_confirm_time;//确认日期
    @BindView(R.id.tv_confirm_result)
    TextView tv_confirm_result;//确认结果
    @BindView(R.id.tv_car_no)
    TextView tv_car_no;//代保管协议车
    @BindView(R.id.tv_order_status)
    TextView tv_order_status;//单状态
    @BindView(R.id.tv_park_name)
    TextView tv_park_name;//所属园区
    @BindView(R.id.tv_confirm_status)
    TextView tv_confirm_status;//确认状态
    @BindView(R.id.tv_tare_weight)
    TextView tv_tare_weight;//电脑皮重
    @BindView(R.id.tv_pound_list)
    TextView tv_pound_list;//卸货磅单
    @BindView(R.id.tv_check_pound)
    TextView tv_check_pound;//查看卸货磅单
    @BindView(R.id.tv_depot_gross)
    TextView tv_depot_gross;//电脑毛重
    @BindView(R.id.tv_depot_net)
    TextView tv_depot_net;//电脑净重
    @BindView(R.id.tv_reach_weight)
    TextView tv_reach_weight;//进仓组合皮重

    /**
     * The task being shown; set once in onCreate from the intent and read by both initData and
     * checkPound.
     */
    private OilDriverTask mDriverTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_task_detail);
        ButterKnife.bind(this);
        setActionBar("历史提货单详情");
        mDriverTask = (OilDriverTask) getIntent().getSerializableExtra("task_detail");
        // The catch keeps bad task data from crashing the screen; views filled before the failure
        // keep their new text.
        try {
            initData();
        } catch (Exception e) {
            UIHelp.showMessage(HistoryTaskDetailActivity.this, getString(R.string.exp_data));
        }
    }

    private void initData() {
        // With no task extra, every view keeps its layout text.
        if (mDriverTask == null) return;
        //日期时段
        String pickStart = TimeUtil.substringTime(mDriverTask.dispatch_begin_time, false);
        String pickEnd = TimeUtil.substringTime(mDriverTask.dispatch_end_time, false);
        // The range is written as "start  至  end" only when both ends are non-empty; otherwise the
        // view is left untouched.
        if (StringUtils.isNotEmpty(pickStart) && StringUtils.isNotEmpty(pickEnd)) {
            tv_pick_time.setText(pickStart + "" + "  至  " + pickEnd);
        }
        //进场
        String in_park = TimeUtil.substringTime(mDriverTask.in_park_time, false);
        String out_park = TimeUtil.substringTime(mDriverTask.out_park_time, false);
        tv_in_park.setText(in_park);
        tv_out_park.setText(out_park);
        //进库
        String in_depot = TimeUtil.substringTime(mDriverTask.in_depot_time, false);
        String out_depot = TimeUtil.substringTime(mDriverTask.out_depot_time, false);
        tv_in_depot.setText(in_depot);
        tv_out_depot.setText(out_depot);
        //进港时效
        if ("0".equals(mDriverTask.if_import)) {
            tv_if_import.setText("无");
            tv_if_import.setTextColor(Color.RED);
        } else if ("1".equals(mDriverTask.if_import)) {
            tv_if_import.setText("有");
            tv_if_import.setTextColor(0xFF008000);
            //进港时间
            String importTime = TimeUtil.substringTime(mDriverTask.import_time, false);
            tv_import_time.setText(importTime);
        }
        //发布人和联系方式
        tv_task_publisher.setText(StringUtils.valueOf(mDriverTask.phz_name));
        tv_task_phone.setText(StringUtils.valueOf(mDriverTask.phz_tel));
        //是否结束
        if ("1".equals(mDriverTask.if_bill_end)) {
            tv_if_end.setTextColor(Color.RED);
            tv_if_end.setText("已结束");
        } else {
            tv_if_end.setTextColor(0xFF008000);
            tv_if_end.setText("未结束");
        }
        //单状态
        boolean canceled = "1".equals(mDriverTask.if_del);
        tv_order_status.setText(canceled ? "作废" : "正常");
        tv_order_status.setTextColor(canceled ? Color.RED : 0xFF008000);
        //计划号
        tv_plan_no.setText(StringUtils.valueOf(mDriverTask.plan_no));
        //种类
        tv_goods_name.setText(StringUtils.valueOf(mDriverTask.cargo_name));
        //预计吨数
        if (mDriverTask.plan_ton > 0) {
            DecimalFormat df = new DecimalFormat(".0");
            String preTon = df.format(mDriverTask.plan_ton);
            tv_pre_tons.setText(preTon.concat("吨"));
        } else {
            tv_pre_tons.setText("");
        }
        //货主
        tv_shipper_name.setText(StringUtils.valueOf(mDriverTask.shipper_name));
        //收货人
        tv_get_owner.setText(StringUtils.valueOf(mDriverTask.getowner));
        //提货地
        ChangeTextViewColor changeTextViewColor = new ChangeTextViewColor(mDriverTask.loadPlace(), 0xFF0080B0, "区域：", "库区：");
        tv_load_place.setText(changeTextViewColor.fillColor());
        //接货站
        tv_delivery_place.setText(StringUtils.valueOf(mDriverTask.receipt_station));
        //油罐
        tv_depot_name.setText(StringUtils.valueOf(mDriverTask.depot_name));
        //钢印号
        tv_tank_no.setText(StringUtils.valueOf(mDriverTask.tank_no));
        //确认日期
        String confirm_time = TimeUtil.substringTime(mDriverTask.print_time, false);
        tv_confirm_time.setText(confirm_time);
        //代保管协议车
        tv_car_no.setText(StringUtils.valueOf(OilApplication.getInstance().getCurrentUser().carNo));
        //确认结果:1接单，0为未确认，2为拒绝
        if ("0".equals(mDriverTask.bill_type)) {
            tv_confirm_result.setTextColor(Color.RED);
            if ("0".equals(mDriverTask.if_print)) {
                tv_confirm_result.setText("未确认");
            } else if ("1".equals(mDriverTask.if_print)) {
                tv_confirm_result.setTextColor(0xFF008000);
                tv_confirm_result.setText("接单");
            } else if ("2".equals(mDriverTask.if_print)) {
                tv_confirm_result.setText("拒绝");
            }
        } else {
            if ("0".equals(mDriverTask.if_print)) {
                tv_confirm_result.setTextColor(Color.RED);
                tv_confirm_result.setText("未出单");
            } else if ("1".equals(mDriverTask.if_print)) {
                tv_confirm_result.setTextColor(0xFF008000);
                tv_confirm_result.setText("已出单");
            }
        }
        //所属园区
        tv_park_name.setText(StringUtils.valueOf(mDriverTask.park_name));
        //确认状态
        if ("0".equals(mDriverTask.if_print)) {
            tv_confirm_status.setTextColor(Color.RED);
            tv_confirm_status.setText("未确认");
        } else {
            tv_confirm_status.setTextColor(0xFF008000);
            tv_confirm_status.setText("已确认");
        }
        //电脑皮重
        if (StringUtils.isNotEmpty(mDriverTask.tare_weight)) {
            tv_tare_weight.setText(mDriverTask.tare_weight.concat("千克"));
        }

        //电脑毛重
        if (StringUtils.isNotEmpty(mDriverTask.gross_weight)) {
            tv_depot_gross.setText(mDriverTask.gross_weight.concat("千克"));
        }

        //电脑净重
        if (StringUtils.isNotEmpty(mDriverTask.net_weight)) {
            tv_depot_net.setText(mDriverTask.net_weight.concat("千克"));
        }

        //进仓组合皮重
        if (StringUtils.isNotEmpty(mDriverTask.reach_tare_weight)) {
            tv_reach_weight.setText(mDriverTask.reach_tare_weight.concat("千克"));
        }


        //卸货磅单
        if ("0".equals(mDriverTask.if_upload)) {
            tv_pound_list.setText("未上传");
            tv_pound_list.setTextColor(Color.RED);
        } else if ("1".equals(mDriverTask.if_upload)) {
            tv_pound_list.setText("已上传");
            tv_pound_list.setTextColor(0xFF008000);

            //查看卸货磅单
            tv_check_pound.setVisibility(StringUtils.isEmpty(mDriverTask.bill_pound_url) ? View.GONE : View.VISIBLE);
        }
    }

    @OnClick(R.id.tv_check_pound)
    public void checkPound() {
        Intent intent = new Intent(HistoryTaskDetailActivity.this, ViewBigImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("imgType", 1);
        ArrayList<String> imageUris = new ArrayList<String>();
        imageUris.add(mDriverTask.bill_pound_url);
        bundle.putStringArrayList("imageUri", imageUris);

        ArrayList<String> imageNames = new ArrayList<String>();
        imageNames.add("卸货磅单");
        bundle.putStringArrayList("imageName", imageNames);

        intent.putExtras(bundle);

        startActivity(intent);
    }

}
