/*
 * A serializable record of seven string fields describing one resource. It has an empty
 * constructor, a constructor that sets every field, and a getter and setter for each field.
 */
package com.iflytek.bla.vo;

import java.io.Serializable;

/**  
 * 功能：上传完本地的资源后,存入mongodb中记得的数据 
 *  
 */
public class LearnRes implements Serializable {
  /**
   * Because the class is Serializable, these field names are part of its serialized form.
   */
  private String Next;
  private String ID ;
  private String Type ;
  private String AudioUrl ;
  private String Video ;
  private String Describes ;
  private String Prev ;
  
  public LearnRes(){
	  
  }
  
/**
 * Arguments come in field declaration order, next first and prev last, and each is stored as
 * given.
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
