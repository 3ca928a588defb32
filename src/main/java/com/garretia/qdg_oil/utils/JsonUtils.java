/*
 * Parses JSON text into a given class with fastjson, logging any failure under the tag JsonUtils
 * instead of throwing.
 */
package com.garretia.qdg_oil.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    /**
     * 解析失败时返回 null
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            DebugUtil.error("JsonUtils", "fromJson: " + e.getMessage());
            return null;
        }
    }
}
