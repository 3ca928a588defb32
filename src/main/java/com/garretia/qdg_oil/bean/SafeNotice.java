/*
 * Serializable safety notice holding a numeric id, title, address and content text.
 */
package com.garretia.qdg_oil.bean;

import java.io.Serializable;

/**
 * Describe: 安全须知
 */
public class SafeNotice implements Serializable {
    /**
     * Fixed key string; the class itself never reads it.
     */
    public final static String INFO = "SafeNoticeInfo";

    public int id;
    public String title;
    public String url;
    public String content;
}
