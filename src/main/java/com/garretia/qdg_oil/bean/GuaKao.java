/*
 * Serializable affiliation application linking a car to an owner company, with application type,
 * audit, confirmation and arbitration flags held as strings.
 */
package com.garretia.qdg_oil.bean;

import java.io.Serializable;

/**
 * Describe: 挂靠申请
 */

public class GuaKao implements Serializable {
    /**
     * Fixed key string; the class itself never reads it.
     */
    public final static String GUA_KAO_DETAIL = "gua_kao_detail";


    public String id;
    public String input_time;
    public String car_id;
    public String car_type;
    public String owner_corp_id;
    public String owner_corp_name;
    public String apply_type;
    public String audit_date;
    public String apply_com;
    public String confirm_time;
    public String if_confirm;
    public String audit_status;
    public String if_arbitration;
    public String if_have_owner;

}
