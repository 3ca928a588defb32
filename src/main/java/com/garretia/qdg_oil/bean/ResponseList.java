/*
 * Serializable list reply envelope with message, success and login flags, a token, and the payload
 * as an org.json JSONArray, not a fastjson type.
 */
package com.garretia.qdg_oil.bean;

import java.io.Serializable;

import org.json.JSONArray;

public class ResponseList implements Serializable {

    public String message;
    public boolean success;
    public boolean login;
    public JSONArray data;
    public String token;
}
