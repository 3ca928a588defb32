/*
 * Serializable holder for a release's version code, update time, change log and download address,
 * all kept as strings.
 */
package com.garretia.qdg_oil.bean;

import java.io.Serializable;

public class Apk implements Serializable {
    public String version_code;
    public String update_time;
    public String update_log;
    public String download_url;
}
