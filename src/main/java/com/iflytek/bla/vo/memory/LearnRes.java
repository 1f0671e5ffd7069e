/*
 * Serializable holder for one learning resource: an id, a type, an audio URL, a video, description
 * text and the Prev and Next strings. All are plain Strings with accessors.
 */
package com.iflytek.bla.vo.memory;

import java.io.Serializable;

/**
 * 类描述：闯关学习使用的资源实体
 */
public class LearnRes implements Serializable {
	private String ID;
	private String Type;
	private String AudioUrl;
	private String Video;
	private String Describes;
	private String Prev;
	private String Next;
	public LearnRes() {
		
	}
	
	/**
	 * The first parameter is next, not iD, so passing values in field order shifts every one of
	 * them. All seven are Strings, so the compiler cannot catch it.
	 */
	public LearnRes(String next, String iD, String type, String audioUrl,
			String video, String describes, String prev) {
		super();
		Next = next;
		ID = iD;
		Type = type;
		AudioUrl = audioUrl;
		Video = video;
		Describes = describes;
		Prev = prev;
	}

	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getAudioUrl() {
		return AudioUrl;
	}
	public void setAudioUrl(String audioUrl) {
		AudioUrl = audioUrl;
	}
	public String getVideo() {
		return Video;
	}
	public void setVideo(String video) {
		Video = video;
	}
	public String getDescribes() {
		return Describes;
	}
	public void setDescribes(String describes) {
		Describes = describes;
	}
	public String getPrev() {
		return Prev;
	}
	public void setPrev(String prev) {
		Prev = prev;
	}
	public String getNext() {
		return Next;
	}
	public void setNext(String next) {
		Next = next;
	}


	
	
}
