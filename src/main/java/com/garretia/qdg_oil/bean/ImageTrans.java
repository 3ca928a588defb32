/*
 * Minimal holder for one image address; unlike the other records it is not Serializable.
 */
package com.garretia.qdg_oil.bean;

/**
 * Describe: 图片传输类
 */

public class ImageTrans {
    public String url;
}
