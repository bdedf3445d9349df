/*
 * Static wrappers that pass JSON object parsing, list parsing and serialization straight to
 * fastjson's JSON class, adding no options.
 */
package com.vallarex.framework.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JsonEncoder {

	public static <T> T fromJson(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}

	public static String toJson(Object value) {
		return JSON.toJSONString(value);
	}

	public static <T> List<T> parseJsonList(String json, Class<T> clazz) {
		return JSON.parseArray(json, clazz);
	}

}
