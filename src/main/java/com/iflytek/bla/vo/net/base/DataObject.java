/*
 * Parses a reply whose payload is one object into the given type.
 */
package com.iflytek.bla.vo.net.base;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 回复信封 {"ret":0,"err":"","data":{...}}，data 解析为 T
 */
public class DataObject<T> {

	private T data;

	/**
	 * @return 解析结果；json 为空时为 null
	 */
	public static <T> DataObject<T> fromJson(String json, Class<T> clazz) {
		// The runtime type built here lets Gson turn data into a clazz instance rather than a map.
		return new Gson().fromJson(json, TypeToken.getParameterized(DataObject.class, clazz).getType());
	}

	public T getBody() {
		return data;
	}
}
