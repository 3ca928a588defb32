/*
 * Serializable oil-transport task record. It groups shipper, receiver and cargo, the area and
 * depot, planned tonnage and dispatch window, and plant entry and exit times. It also holds
 * weighing results and print, upload, import and settlement flags. Nearly every value is a string;
 * plan_ton is a double, which defaults to 0.0 when absent. loadPlace builds a two-line area and
 * depot label from mt_name and depot_name.
 */
package com.garretia.qdg_oil.bean;

import java.io.Serializable;

/**
 * Describe: 司机任务
 */
public class OilDriverTask implements Serializable {
    /**
     * Same text as DriverTask.TASK_DETAIL.
     */
    public final static String TASK_DETAIL = "task_detail";

    /**
     * 发货单位(shipper_name)、收货单位(receipt_station)、联系方式、车辆类型、车牌号、到厂时间、日期、货物名称、货物类别(cargo_name)、包装(不传)、毛重(gross_weight)、皮重(tare_weight)、净重(net_weight)
     */
    public String shipper_name;//发货人
    public String receipt_station;//收货人
    public String cargo_name;//货名


    public String bill_pound_url;//称重单
    public String id;//任务id
    public String plan_no;//任务编号
    public String bill_type;//上下重标记
    public String depot_code;//码头堆场代码
    public String car_ram;//车牌

    //动态
    /**
     * 区域、库区(mt_name、depot_name)、
     * 预约车数、
     * 已到厂车数、已入厂车数、已出厂车数、剩余车数、剩余吨位、
     * 是否导入(1有数据，0无数据、点电子运单时提示)、是否可以挂靠、是否可以申请、是否可以生成电子运单(电子运单数据已生成)
     */
    public String mt_code;
    public String mt_name;//区域
    public String depot_name;//库区
    public String phz_name;//货主
    public String is_garreTia;
    public String dispatch_begin_time;
    public String dispatch_end_time;
    /**
     * Primitive double, so a missing value reads as 0.0, not null.
     */
    public double plan_ton;//货物吨-注
    public String if_import;
    public String phz_tel;//保证办理电话
    public String park_name;//堆场名称


    /**
     * 电子运单入厂时间、电子运单出厂时间(in_park_time、out_park_time)、
     * 图档入厂时间、图档出厂时间(in_gate_time、out_park_time)
     * 入库时间、出库时间(in_depot_time、out_depot_time)
     */
    public String reach_weight;//到货重量
    public String in_park_time;//电子运单入厂时间、电子运单出厂时间(in_park_time、out_park_time)、
    public String out_park_time;
    public String in_gate_time;//图档入厂时间、图档出厂时间(in_gate_time、out_park_time)
    public String in_depot_time;//入库时间、出库时间(in_depot_time、out_depot_time)
    public String out_depot_time;

    /**
     * 承运商(任务详情显示)、车牌号(任务详情显示)
     */
    public String getowner;
    /**
     * Weights are strings, so any arithmetic needs parsing first, and empty or null values must be
     * handled there.
     */
    public String net_weight;//净重

    /**
     * 是否上传磅单、是否打印还车回执单、是否导出结算单、结算状态、装车磅单url、卸车磅单url
     */
    public String if_print;
    public String print_time;
    public String if_upload;
    public String gross_weight;
    public String gross_time;
    public String tare_weight;
    public String tare_time;
    public String tank_no;

    public String reach_tare_weight;
    public String reach_tare_time;
    public String reach_gross_time;

    public String input_time;

    public String if_del;

    public String if_inport;
    public String import_time;
    public String if_outport;
    public String if_bill_end;//电子运单状态，是否结束，N表示未结束，追加。Y表示已结束，不能追加
    public String confirm_note;

    public String if_confirm;

    /**
     * Joins area and depot on two lines without checking mt_code, so mt_name "A" and depot_name
     * "B" give "区域：A\n库区：B". A null field prints as "null".
     */
    public String loadPlace() {
        return "区域：" + mt_name + "\n库区：" + depot_name;
    }
}
