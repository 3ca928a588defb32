/*
 * Serializable vehicle record holding the owning company, the type, plate, load, driver and phone.
 * It also holds certificate and licence photo addresses with their dates, emission and energy
 * data, and the lock, audit and default flags, all kept as strings.
 */
package com.garretia.qdg_oil.bean;

import java.io.Serializable;

/**
 * Describe: 车辆信息
 */
public class CarInfo implements Serializable {
    /**
     * Fixed key string; nothing inside the class reads it.
     */
    public final static String CAR_DETAIL = "car_detail";

    public String id;
    public String corp_id;
    public String corp_name;
    public String car_type_id;
    public String car_type_name;
    public String car_no;
    public String car_load;
    public String car_receive;
    public String driver;
    public String car_tel;

    public String certificate_no;
    public String licensePlateColor;

    public String license_photo_url;
    public String certificate_photo_url;
    public String certificate_photo_url_back;
    public String emissionStandards;
    public String energyType;
    public String environmentalDocumentsPhoto;
    public String license_date;
    public String certificate_date;

    /**
     * These flags are strings, so checks must compare text values, and an absent flag is null
     * rather than false.
     */
    public String if_lock;
    public String audit_status;
    public String if_audit;
    public String if_default;

    public String check_date;
    public String check_photo_url;

    public String reason;
    public String note;
    public String personid;
    public String load_num;

}
