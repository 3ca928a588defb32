/*
 * Serializable transport-task record with plan, cargo, dispatch, confirmation and company fields,
 * all as strings. loadPlace turns mt_code and depot_name into a display label.
 */
package com.garretia.qdg_oil.bean;

import java.io.Serializable;

/**
 * Describe: 司机任务
 */
public class DriverTask implements Serializable {
    public final static String TASK_DETAIL = "task_detail";

    public String if_del;
    public String task_rest;
    /**
     * limit_number and if_limit start with preset values that stay in place unless a parser or
     * caller overwrites them.
     */
    public String limit_number = "1车";
    public String if_limit = "1";
    public String cargo_name;
    public String plan_date;
    public String send_time;
    public String high_num;
    public String tank_no;
    public String remark;
    public String transport_type;
    public String task_count;
    public String if_confirm;
    public String task_note;
    public String store_num;
    public String receipt_station;
    public String plan_id;
    public String task_publisher_tel;
    public String setowner;
    public String getowner;
    public String plan_no;
    public String if_end;
    public String dispatch_begin_time;
    public String dispatch_end_time;
    public String dispatch_note;
    public String confirm_time;
    public String end_time;
    public String sys_date;
    public String task_type;
    public String temperature;
    public String settle;
    public String settle_type;
    public String shipper_name;
    public String solidify_poit;
    public String corp_name;
    public String corp_tel;
    public String phz_corp_id;

    public String mt_code;
    public String depot_name;


    /**
     * Prefixes depot_name with a place label picked by mt_code: "0" gives 黄岛 and "1" gives 董家口, so
     * mt_code "1" with depot_name "A" yields "董家口A". Any other code, null included, yields an
     * empty string because equals is called on the literal. A null depot_name under a matching
     * code prints as "null".
     */
    public String loadPlace() {
        if ("0".equals(mt_code)) {
            return "黄岛" + depot_name;
        } else if ("1".equals(mt_code)) {
            return "董家口" + depot_name;
        }
        return "";
    }

}
