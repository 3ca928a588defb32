/*
 * Serializable driver record read and written by fastjson, holding identity, licence,
 * safety-training, audit, lock and photo fields.
 */
package com.garretia.qdg_oil.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Describe: 司机信息
 */
public class DriverInfo implements Serializable {
    public final static String DRIVER_INFO = "driver_info";

    /**
     * fastjson writes this field as driver and, when reading, also accepts the key realName.
     */
    @JSONField(alternateNames = "realName", name = "driver")
    public String driver;
    public String personid_back_url;
    public String car_id;
    /**
     * Read from either id or driver_id; when both keys are absent the int stays at 0.
     */
    @JSONField(alternateNames = "driver_id", name = "id")
    public int id;
    public String driver_license_date;
    public String safe_train_date;
    public String if_audit;
    public String if_default;
    public String add_time;
    public String first_time;
    public String note;
    public String phone;
    public String certificate_no;
    /**
     * Primitive int, so a missing value reads as 0 rather than null.
     */
    public int relation_id;
    public String relation_type;
    public String safe_train_no;
    public String valid_time;
    public String safe_train_photo_url;
    public String personid_photo_url;
    public String driver_license_photo_url;
    public String certificate_photo_url;
    /**
     * Written as personid; input may also use the key idNumber.
     */
    @JSONField(alternateNames = "idNumber", name = "personid")
    public String personid;

    public String if_lock;

    public String real_head_photo;
}
