package com.iflytek.bla.kjframe.http;

/**
 * KJHttp 的配置
 */
public class HttpConfig {

	/**
	 * 连接和读取的超时（毫秒），所有 KJHttp 共用
	 */
	public static int TIMEOUT = 10000;

	/**
	 * 回复的缓存时间（分钟）；本实现不缓存回复
	 */
	public int cacheTime = 5;
}
