/*
 * Declares shared constants for the logger: string keys, numeric request-type and handler-message
 * codes, paired error codes and messages, event codes and Chinese UI texts. Every member is a
 * compile-time constant, so the class holds no state and needs no setup.
 */
package com.iflytek.loggerstatic.utils;

/**
 * 常量管理类
 * 
 */
public class SysCode {
	/**
	 * These eight keys are distinct plain strings, so any lookup that uses one of them never
	 * collides with another.
	 */
	public static final String FILE_UPLOAD_ON = "file_upload_on";
	public static final String DOMAIN_CONFIG = "domain_config";
	public static final String LOG_CONFIG = "log_time_config";
	public static final String LOG_UPLOAD_ON = "log_upload_on";
	public static final String UPLOAD_TIMES_KEY = "log_times";
	public static final String UPLOAD_FILES_KEY = "files_times";
	public static final String UPLOAD_START_KEY = "log_start";
	public static final String UPLOAD_END_KEY = "log_end";
	public static final int TOAST_TIME = 2000;
	/**
	 * The four request types take the consecutive values 0 to 3 and are all distinct, so a switch
	 * on them has exactly one branch for each.
	 */
	public static final int REQUEST_GET = 0;
	public static final int REQUEST_POST = 1;
	public static final int REQUEST_PUT = 2;
	public static final int REQUEST_DELETE = 3;

	/**
	 * 错误码定义
	 *
	 */
	public interface ERROR_CODE {
		public final static String CONNECT_ERROR = "100001";
		public final static String SOCKET_ERROR = "100002";
		public final static String TIMEOUT_ERROR = "100003";
		public final static String NET_NOT_CONNECT = "100004";
		public final static String UNKNOWEN_ERROR = "100000";
	}

	/**
	 * 错误信息定义
	 *
	 */
	public interface ERROR_NAME {
		public final static String CONNECT_ERROR = "服务端连接错误！";
		public final static String SOCKET_ERROR = "服务器地址无法访问！";
		public final static String TIMEOUT_ERROR = "服务器连接超时，请检查网络！";
		public final static String NET_NOT_CONNECT = "网络未连接，请先连接网络！";
		public final static String UNKNOWEN_ERROR = "未知的错误，请联系管理员！";
	}

	/**
	 * The codes run in steps of one from 10019000 to 10019019, one per field, so an added field
	 * needs a value not already used.
	 */
	public interface EVENTCODE {
		public static final String KJJJ = "10019000";
		public static final String KBJJ = "10019001";
		public static final String BBJJ = "10019002";
		public static final String BSJJ = "10019003";
		public static final String PZJJ = "10019004";
		public static final String WKLZ = "10019005";
		public static final String BZZY = "10019006";
		public static final String KZJP = "10019007";
		public static final String DYZYK = "10019008";
		public static final String DYXC = "10019009";
		public static final String DYWKSP = "10019010";
		public static final String XZT = "10019011";
		public static final String PDT = "10019012";
		public static final String ZGT = "10019013";
		public static final String SK = "10019014";
		public static final String XK = "10019015";
		public static final String CT = "10019016";
		public static final String JT = "10019017";
		public static final String TP = "10019018";
		public static final String SHARE = "10019019";
	}

	/**
	 * string定义
	 * 
	 *
	 */
	public interface STRING {
		/**
		 * LOADING and MY_INFO_LOADING hold the same text but are separate constants, so either can
		 * be changed without affecting the other.
		 */
		public final static String NO_DATA = "暂无数据";
		public final static String RELOAD = "轻点屏幕重试";
		public final static String STH_WRONG = "出错了";
		public final static String NO_SEARCH_DATA = "没有相关内容，换个试试~";
		public final static String NO_INTERNET = "世界上最遥远的距离就是没有网络~";
		public final static String LOADING = "正在加载，请稍后...";
		public final static String MY_INFO_LOADING = "正在加载，请稍后...";
		public final static String UPADATING = "正在上传信息，请稍后...";
		public final static String SUBMITING = "正在提交信息，请稍后...";
		public final static String SUBMIT_SUCCESS = "提交信息成功";
		public final static String SUBMIT_FAIL = "提交信息失败";
		public final static String LOADING_ALL = "已全部加载";
		public final static String LOADING_FALSE = "获取信息失败";
		public final static String PHONE_EMPTY = "请输入手机号";
		public final static String PHONE_CORRECT = "请输入正确的手机号";
		public final static String PHONE_SAME = "已经是当前手机号";
		public final static String PLEASE_LOGIN = "请先进行登录";
		public final static String PLEASE_CERTIFY = "请先进行实名认证";
		public final static String HOME_EXIT = "再按一次退出程序";
		public final static String EXIT_SUCCESS = "退出成功";
		public final static String CHECK_UPDATE_ING = "正在检查更新";
		public final static String CHECK_UPDATE_NEW = "已是最新版本";
	}

	/**
	 * 关于数字的常量定义
	 *
	 */
	public interface CONSTANT {
		/**
		 * Kept as a string so the leading zero survives, because an int literal written 071 would
		 * be read as octal.
		 */
		public final static String PARTY_VERSION = "071";
	}

	/**
	 * The four values are distinct consecutive ints, so code that switches on them can tell each
	 * one apart.
	 */
	public interface HANDLE_MSG {
		public final static int HANDLER_FIRST = 0x1001;
		public final static int HANDLER_SECOND = 0x1002;
		public final static int HANDLER_THIRD = 0x1003;
		public final static int HANDLER_FOURTH = 0x1004;
	}

}
