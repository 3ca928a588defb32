/*
 * Pulls a typed list out of one named array inside a JSON object string, using fastjson.
 */
package com.garretia.qdg_oil.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class JsonParse {

    /**
     * 取 json 对象中 key 对应的数组，key 不存在或不是数组时返回空列表
     */
    public static <T> List<T> getListsFromJson(String json, String key, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        // Malformed json is not caught here, so the parse exception reaches the caller, unlike
        // JsonUtils.fromJson.
        Object value = JSON.parseObject(json).get(key);
        if (value instanceof JSONArray) {
            list.addAll(((JSONArray) value).toJavaList(cls));
        }
        return list;
    }
}
