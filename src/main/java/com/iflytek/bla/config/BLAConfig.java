/*
 * Gathers constants shared across the application: file names, string keys, resource-type numbers,
 * two separate sets of module codes and storage paths. All are compile-time constants, so Java
 * copies them into the code that uses them, and changing one means recompiling those users too.
 */
package com.iflytek.bla.config;

public class BLAConfig {

	public static final String GRADE_STUDY_FILE_NAME  = "pre.pdf"; 
	public static final String GRADE_STUDY_WORD_SPEECH  = "word_speech.mp3"; 
	public static final String GRADE_STUDY_WORDS_SPEECH  = "words_speech.mp3"; 
	public static final String GRADE_STUDY_SENTENCES_SPEECH  = "sentences_speech.mp3"; 
	public static final String GRADE_STUDY_SPEECH  = "speech.mp3"; 
	public static final String MAC_CODE  = "mac_code"; 
	
	public static final String ISCOPY_RESOURCES  = "iscopy_resources"; 
	public static final String ISCOPY_JSON  = "iscopy_json"; 
	public static final String RESOURCES_VERSION  = "resources_version"; 
	public static final String JSON_VERSION  = "JSON_version"; 
	
	
	/**
	 * The resource types run consecutively from 0 to 5, and RESTYPE_OTHER is -1, outside that
	 * range.
	 */
	public static final int RESTYPE_OTHER  = -1; 
	public static final int RESTYPE_DUANWEN  = 0; 
	public static final int RESTYPE_FIRST  = 1; 
	public static final int RESTYPE_TWO  = 2; 
	public static final int RESTYPE_THREE  = 3; 
	public static final int RESTYPE_FOUR  = 4; 
	public static final int RESTYPE_FIVE  = 5; 
	
	public static final String MODEL_FYSTUDY = "1001";// 发音
	public static final String MODEL_VIDEOSTUDY = "1002";// 情景对话
	public static final String MODEL_BOOKSTUDY = "1003";// 课本 
	public static final String MODEL_BOOKTESTSTUDY = "1004";// 课文测试
	public static final String MODEL_EXPANDSTUDY = "1005";// 拓展
	public static final String MODEL_EXPANDTESTSTUDY = "1006";// 拓展测试
	public static final String MODEL_PRESTUDY = "1007";// 预习
	public static final String MODEL_SYD = "10000";// 随便读
	public static final String MODEL_SPOKEN = "20000";// 口语
	public static final String MODEL_GAME = "30000";// 游戏
	public static final String MODEL_LISTENING = "40000";// 听力

	
	/**
	 * These codes are a separate set from the MODEL codes for the same activities, e.g.
	 * pronunciation is "1001" there and "0301" here. They must stay Strings, since as numbers
	 * "0301" would lose its leading zero.
	 */
	public static final String HANGUP_MODEL_FYSTUDY = "0301";// 发音
	public static final String HANGUP_MODEL_VIDEOSTUDY = "0303";// 情景对话
	public static final String HANGUP_MODEL_BOOKSTUDY = "0304";// 新语篇
	public static final String HANGUP_MODEL_PRESTUDY = "0302";// 预学
	public static final String HANGUP_MODEL_BOOKPRACTICE = "0305";// 新语篇练功房
	public static final String HANGUP_MODEL_EXPANDSTUDY = "0306";// 拓展学习
	public static final String HANGUP_MODEL_EXPANDPRACTICE = "0307";// 拓展学习练功房
	public static final String HANGUP_MODEL_SYD = "0501";// 朗读评
	public static final String HANGUP_MODEL_SPOKEN = "050204";// 口语
	public static final String HANGUP_MODEL_LISTENING = "050201";// 听力
	public static final String HANGUP_MODEL_GAME = "0500";// 游戏
	public static final int HANGUP_TIME = 20;

	public static final String STUDY_FILE_NAME = "study.zip";
	public static final String APP_FILE_NAME = "BLA.apk";
	public static final String JSON_FILE_NAME = "pinyin.json";
	
	/**
	 * Study paths are relative and nest: the wavs and temp folders sit under USER_AUDIO_FOLDER,
	 * inside STUDY_FOLDER. Each ends with '/', so STUDY_FOLDER + "flash/" equals FLASH_FOLDER.
	 */
	public static final String STUDY_FOLDER = "study/";						//解压目录
	public static final String FLASH_FOLDER = "study/flash/";				//解压 flash目录
	public static final String VIDEO_FOLDER = "study/stand/"; 				// 视频资源目录
	public static final String USER_AUDIO_FOLDER = "study/useraudio/"; 		//用户录音文件
	public static final String WAV_AUDIO_FOLDER = "study/useraudio/wavs/"; 		//用户录音文件 wav文件夹
	public static final String TEMP_AUDIO_FOLDER = "study/useraudio/temp/";		//用户录音缓存文件夹
	/**
	 * Unlike the study paths, this one also begins with '/', so it does not nest under them.
	 */
	public static final String SAVE_FOLDER = "/.Bla/";						//录音本文视频等
	
}
