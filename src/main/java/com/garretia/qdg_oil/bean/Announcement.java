/*
 * Serializable notice record whose public fields hold a bulletin's title, text, display window and
 * two picture addresses, plus a selection flag.
 */
package com.garretia.qdg_oil.bean;

import java.io.Serializable;

/**
 * Describe: 通知公告
 */

public class Announcement implements Serializable {
    public static final String INFO = "announcement_exposure";
    public int id;
    public String add_time;
    public String add_user;
    public String title;
    public String totalTitle;
    public String msg_text;
    public String start_time;
    public String end_time;
    public String pic_url1;
    public String pic_url2;

    /**
     * isChecked starts false and changes only when a caller sets it.
     */
    public boolean isChecked;
}
