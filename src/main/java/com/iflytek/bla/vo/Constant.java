/*
 * Shared string constants: preference keys with defaults for the server address and port, plus
 * request paths for the service. Most paths are absolute under /app/V1/APP/ and end in .sec;
 * UPLOAD_GRADEMESSAGE_URL and PASSAGEREVIEW_URL end in .action. APP_UPLOADTIMEURL is relative, and
 * with /app/V1/APP/ in front of it, it equals LEARNDETAILUPLOAD. Two methods build their value
 * from BLAServiceConfig.baseUrl() instead of holding a fixed string.
 */
package com.iflytek.bla.vo;

import com.iflytek.bla.BLAServiceConfig;

/**
 * 功能：定义常量
 */
public class Constant {
	/**
	 * The key's value is the same text as its name.
	 */
	public static final String historyRecord = "historyRecord";
	/**
	 * ip，port设置
	 */
	public static final String SERVER_IP = "server_ip";
	public static final String SERVER_IP_DEFAULT = "server.example";
	/**
	 * Each key is paired with a _DEFAULT value; the port default is a String, so code that needs a
	 * number has to parse it.
	 */
	public static final String SERVER_PORT = "server_port";
	public static final String SERVER_PORT_DEFAULT = "80";
    

	/**
	 * BLAServiceConfig.baseUrl(), read from the server setting at each call.
	 */
	static public String baseUrl() {
		// A plain pass-through; Constant adds nothing to the value.
		return BLAServiceConfig.baseUrl();
	}

	// 登录
	public static final String LOGINURL = "/app/V1/APP/User/Get.sec";
	// 获取用户信息
	public static final String USERINFOURL = "/app/V1/APP/User/Get/ID.sec";
	// 获取具体的游戏模块
	public static final String GETSPOKENLISTURL = "/app/V1/APP/Resource/CaseList.sec";
	// 下载口语模块资源
	public static final String GETSPOKENRESURL="/app/V1/APP/Resource/ItemGet.sec";
	// 进行基础闯关数据
	public static String GETSPOKENRESURL2() {
		// No separator is inserted, so the result is baseUrl() followed directly by
		// Resource/ItemGet.sec; unlike GETSPOKENRESURL, this suffix carries no /app/V1/APP/ prefix
		// of its own.
		return baseUrl() + "Resource/ItemGet.sec";
	}
	// 上传
	public static final String UPLOADURL = "/app/V1/APP/Resource/UploadRecord.sec";
	// 获取升级信息
	public static final String UPDATEURL = "/app/V1/APP/Version/getNewAppVersion.sec";
	/**
	 * Shares the SYDRes segment with ZCDOWNLOADUPL, which ends in GETPractice instead of Get.
	 */
	public static final String SYDCHECKURL = "/app/V1/APP/SYDRes/Get.sec";
	// 获取游戏结构及配置
	public static final String GETGAMERESURL = "/app/V1/APP/GameStructureAndRecords/Get/ID.sec";
	// 获取等级闯关配置
	public static final String GETLEVELRESURL = "/app/V1/APP/BarrierRescourse/Get/ID.sec";
	// 上传答题数据
	public static final String SUBMITERRORQUESTION = "/app/V1/APP/Question/submitResult.sec";
	// 获取错误的题目
	public static final String ERRORQUESTION = "/app/V1/APP/Question/GetErrorList.sec";
	
	// 上传闯关出错记录
	public static final String UPLOADRECOEDURL = "/app/V1/APP/Record/UploadRecord.sec";
	// 下载句式对话练习资源
	public static final String GET_SPEECH_URL = "/app/common/getAudio.sec";
	// 获取文章的题目个数，用于汇总
	public static final String GETLISTENINGNUM = "/app/V1/APP/Question/GetCount.sec";
	// 下载并列选项（图片）做题题目
	public static final String GETLISTENINGQUESTION1 = "/app/V1/APP/Question/GetListen1.sec";
	// 下载匹配选项（音频）做题题目
	public static final String GETLISTENINGQUESTION2 = "/app/V1/APP/Question/GetListen2.sec";
	// 下载并列选项（图片）做题题目要显示的index
	public static final String GET_QUESTION_DETAIL = "/app/V1/APP/Question/showListenDetail.sec";
	// 用户学习的最小单位的时间上传
	public static final String APP_UPLOADTIMEURL = "LearnTime/Put.sec";
	// 获取用户是否缴费的状态
	public static final String GET_PAYSTATUE_URL = "/app/V1/APP/User/Get/Status.sec";
	// 下载注册的修改文件resource
	public static final String ZCDOWNLOADUPL = "/app/V1/APP/SYDRes/GETPractice.sec";
	// 新增的上传接口
	// 用户学习时间的上传mongdb的Customer
	public static final String LEARNDETAILUPLOAD="/app/V1/APP/LearnTime/Put.sec";
	// 用户答题详细时间信息Customer_Question
	public static final String UPLOADPOINTURL="/app/V1/APP/Point/Put.sec";
	// 资源上传的Resource
	public final static String APPZYUPLOAD = "/app/V1/APP/Resource/Upload.sec";

	// 获取考试等级最新信息
	public static final String GET_GRADE_INFOR="/app/V1/APP/ratingStudy/getRank.sec";
	// 获取考试等级模块具体资源(句式）
	public static final String GET_GRADE_RESOURCE="/app/V1/APP/ratingStudy/getModuleResource.sec";
	// 获取密训资源(发音)
	public static final String GET_FAYING_RESOURCE="/app/V1/APP/ratingStudy/getWord.sec";
	// 获取等级练习内容
	public static final String GET_PRACTICECONTENT_URL="/app/V1/APP/ratingStudy/getPaper.sec";
	// 获取考试内容
	public static final String GET_TESTCONTENT_URL="/app/V1/APP/simulationTest/getPaper.sec";
	// 获取等级升级条件
	public static final String GRADE_UPGRADE_URL="/app/V1/APP/RatingStudy/getPromotion.sec";
	// 上传等级考试信息
	public static final String UPLOAD_GRADEMESSAGE_URL="/app/V1/APP/RatingStudy/submit.action";
	// 获取等级考试内容列表
	public static final String GET_TESTLIST_URL="/app/V1/APP/simulationTest/getPaperList.sec";
	// 上传亲自模考信息
	public static final String UPLOAD_QZMKMESSAGE_URL="/app/V1/APP/simulationTest/update.sec";
	// 获取段落批阅，获取题目信息
	public static final String PASSAGEREVIEW_URL="/app/V1/APP/cnEasProcess.action";
	// 高级防作弊处理
	public static final String PRO_CHEATING_URL="/app/V1/APP/antiCheating/proCheating.sec";
}
