/*
 * Serializable reply envelope with code, message, success and login flags, and the payload as a
 * fastjson JSONObject.
 */
package com.garretia.qdg_oil.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class ResponseBean implements Serializable {

    public String code;
    public String message;
    public JSONObject data;
    public boolean success;
    public boolean login;

}
