/*
 * Parses a reply whose payload is an array into typed elements.
 */
package com.iflytek.bla.vo.net.base;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 回复信封 {"ret":0,"err":"","dataList":[...]}，dataList 的每项解析为 T
 */
public class DataList<T> {

	private ArrayList<T> dataList;

	/**
	 * @return 解析结果；json 为空时为 null
	 */
	public static <T> DataList<T> fromJson(String json, Class<T> clazz) {
		// getParameterized builds the type DataList of clazz at runtime; without it, Gson would
		// not know T and would fill the list with maps.
		return new Gson().fromJson(json, TypeToken.getParameterized(DataList.class, clazz).getType());
	}

	public ArrayList<T> getDataList() {
		return dataList;
	}
}
