/*
 * Holds one speech-assessment result as plain private fields, each with a getter and setter.
 * Nothing is computed or validated, so every value is exactly what a caller last set. Scores are
 * floats; positions, length and the anomaly code are ints. The rejection flag is a boolean that is
 * false until set.
 */
package com.iflytek.bla.speech_7sUtil.bean;

/**
 * 心声发音检测返回结果解析类
 */

public class MHKResultBean {
	private float accuracy_score; //声韵调准确得分
	private int beg_pos;//数据在原始音频里的开始点
	/**
	 * No rule ties content to the other fields, and it stays null until set.
	 */
	private String content; 
	private int end_pos;//数据在原始音频里的结束点
	private int except_info;//检测到的异常　0	默认;1	数据过短; 2	音量太大; 3	音量太小;　4	音频多次出现截幅现象
	private int time_len;//音频时长
	private boolean is_rejected;//当音频问题或者其他情况，会返回is_rejected:true，且带回异常ID
	private float speed_score;//语速得分
	private float phone_score;//发音准确度得分
	private float total_score;//总评分
	private String detail;//全部格式
	
	public float getAccuracy_score() {
		return accuracy_score;
	}
	public void setAccuracy_score(float accuracy_score) {
		this.accuracy_score = accuracy_score;
	}
	public int getBeg_pos() {
		return beg_pos;
	}
	public void setBeg_pos(int beg_pos) {
		this.beg_pos = beg_pos;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getEnd_pos() {
		return end_pos;
	}
	public void setEnd_pos(int end_pos) {
		this.end_pos = end_pos;
	}
	public int getExcept_info() {
		return except_info;
	}
	public void setExcept_info(int except_info) {
		this.except_info = except_info;
	}
	public int getTime_len() {
		return time_len;
	}
	public void setTime_len(int time_len) {
		this.time_len = time_len;
	}
	/**
	 * The rejection flag is read through is_rejected() rather than a get- or is-prefixed name, so
	 * callers must use this exact method.
	 */
	public boolean is_rejected() {
		return is_rejected;
	}
	public void setIs_rejected(boolean is_rejected) {
		this.is_rejected = is_rejected;
	}
	public float getSpeed_score() {
		return speed_score;
	}
	public void setSpeed_score(float speed_score) {
		this.speed_score = speed_score;
	}
	public float getPhone_score() {
		return phone_score;
	}
	public void setPhone_score(float phone_score) {
		this.phone_score = phone_score;
	}
	public float getTotal_score() {
		return total_score;
	}
	public void setTotal_score(float total_score) {
		this.total_score = total_score;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	
}
