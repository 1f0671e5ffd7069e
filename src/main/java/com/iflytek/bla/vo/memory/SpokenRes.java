/*
 * Pairs one BlpAppPronunciationres with one BlpAppPronunciationrecord so the two move together as
 * a single Serializable object; either may be left null.
 */
package com.iflytek.bla.vo.memory;

import com.iflytek.bla.vo.db.BlpAppPronunciationrecord;
import com.iflytek.bla.vo.db.BlpAppPronunciationres;

import java.io.Serializable;

/**
 * 口语测试资源类
 */
public class SpokenRes implements Serializable {
	private BlpAppPronunciationres res;
	private BlpAppPronunciationrecord record;
	public SpokenRes() {
		
	}
	public SpokenRes(BlpAppPronunciationres res,
			BlpAppPronunciationrecord record) {
		super();
		this.res = res;
		this.record = record;
	}
	public BlpAppPronunciationres getRes() {
		return res;
	}
	public void setRes(BlpAppPronunciationres res) {
		this.res = res;
	}
	public BlpAppPronunciationrecord getRecord() {
		return record;
	}
	public void setRecord(BlpAppPronunciationrecord record) {
		this.record = record;
	}
	/**
	 * Builds the text from each member's own toString, so a null member shows as null.
	 */
	@Override
	public String toString() {
		return "SpokenRes{" +
				"res=" + res +
				", record=" + record +
				'}';
	}
}
