/*
 * Groups a named unit from a parsed assessment result with two lists of child parameters. Both
 * setters store the list reference passed in, so later changes to that list show through the
 * getters.
 */
package com.iflytek.bla.speech_7sUtil.bean;

import java.util.ArrayList;

/**
 * 7s结果解析Unit类
 */
public class Unit {
	private String name;//unit的名字，包括拼音和汉字SENT、WORD、PINYIN、SN、SM、WY、YS、CHAR
	private ArrayList<Iparam> iparamList;//PINYIN包括SN、SM、WY、YS、CHAR
	private ArrayList<Uparam> uparamList;//uparam参数是汉字相关。例如Unit的子元素
	
	/**
	 * Both lists stay null until set, and toString then prints null for them.
	 */
	public Unit() {}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ArrayList<Iparam> getIparamList() {
		return iparamList;
	}
	public void setIparamList(ArrayList<Iparam> iparamList) {
		this.iparamList = iparamList;
	}
	public ArrayList<Uparam> getUparamList() {
		return uparamList;
	}
	public void setUparamList(ArrayList<Uparam> uparamList) {
		this.uparamList = uparamList;
	}
	@Override
	public String toString() {
		return "Unit{" +
				"name='" + name + '\'' +
				", iparamList=" + iparamList +
				", uparamList=" + uparamList +
				'}';
	}
}
