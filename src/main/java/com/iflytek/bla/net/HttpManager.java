/*
 * Sends HTTP requests to a server whose host and port come from the app's default shared
 * preferences, with fixed defaults when unset. The POST helpers each build a fresh
 * DefaultHttpClient with connect and read timeouts of TIME_OUT milliseconds and execute one
 * request on the calling thread. They report through the HttpCallBack: the body text on status
 * 200, the real status code on any other status, or code 404 when an exception is thrown. Each
 * then shuts its client's connection manager down. The other helpers hand the request to a new
 * KJHttp from getKJHttp, which uses the same timeout and a cache time of zero.
 */
package com.iflytek.bla.net;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.kjframe.KJHttp;
import com.iflytek.bla.kjframe.http.HttpCallBack;
import com.iflytek.bla.kjframe.http.HttpConfig;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.utils.BLALog;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.conn.ConnectTimeoutException;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.params.CoreConnectionPNames;
import cz.msebera.android.httpclient.protocol.HTTP;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpManager {

	/**
	 * Timeout in milliseconds (20000 = 20 s), read when each request is built, both by getKJHttp
	 * and by every DefaultHttpClient here; since it is public and mutable, a change affects all
	 * requests created afterwards.
	 */
	public static int TIME_OUT = 20000;
	private KJHttp kjHttp;
	private SharedPreferences preferences;
	/**
	 * Builds a new KJHttp on each call instead of reusing one, so every wrapper below picks up the
	 * current TIME_OUT; cacheTime is set to 0 on the same config.
	 */
	public static KJHttp getKJHttp(){
		HttpConfig httpConfig = new HttpConfig();
		httpConfig.TIMEOUT = TIME_OUT;
		httpConfig.cacheTime = 0;
		return new KJHttp(httpConfig);

	}
	/**
	 * Blocking form POST: each map entry becomes a field of a URL-encoded UTF-8 body sent to the
	 * preference-based server plus urlhead, and the call returns only once the response is read or
	 * an exception is caught.
	 */
	public static void sendHttpClientPost(String urlhead, Map<String, String> params,
			HttpCallBack callBack) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(BLAApplication.getApplication());
		String serverAddr = preferences.getString(
				"server_ip", "www.server.example");
		String port = preferences.getString("server_port",
				"80");
		String serverInfo = "http://" + serverAddr + ":" + port;
		BLALog.e("BLA", "url=" + (serverInfo + urlhead));
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// A null or empty map leaves pairs empty, so the POST is still sent, with an empty form
		// body.
		if (params != null && !params.isEmpty()) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		HttpClient client = null;
		try {
			HttpEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
			HttpPost post = new HttpPost(serverInfo + urlhead);
			post.setEntity(entity);
			client = new DefaultHttpClient();
			// CONNECTION_TIMEOUT bounds the connect phase and SO_TIMEOUT bounds each wait for data
			// while reading; both take TIME_OUT.
			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, TIME_OUT);
			client.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, TIME_OUT);
			HttpResponse httpResponse = client.execute(post);
			// Only 200 counts as success; any other code, including other 2xx codes, goes to
			// onFailure with that code.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity resEntity = httpResponse.getEntity();
				// The body is read fully into memory and decoded as UTF-8 before the callback sees
				// it.
				String response = changeInputStream(resEntity.getContent(), "UTF-8");
				if (callBack != null) {
					callBack.onSuccess(response);
				}
			} else {
				if(callBack!=null)
					{
					callBack.onFailure(httpResponse.getStatusLine().getStatusCode(), "网路似乎开小差了！");
					Log.e("LL14-callBack: ", "" +httpResponse.getStatusLine().getStatusCode());

					}
			}
		} catch (ConnectTimeoutException e) {
			 callBack.onFailure(404, "访问超时");
			 Log.e("LL14-TimeoutException: ", "" + e.getMessage());

		} catch (Exception e) {
			 callBack.onFailure(404, "网路似乎开小差了！");
			 Log.e("LL14-Exception: ", "" + e.getMessage());

		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Reads the stream to its end in 1 KB chunks into memory, then decodes the bytes with the
	 * given charset. A null stream or an IOException yields "" rather than an exception, so the
	 * result cannot tell an empty body from a failed read.
	 */
	private static String changeInputStream(InputStream inputStream, String encode) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int len  = 0;
		String result = "";
		if (inputStream != null) {
			try {
				while ((len = inputStream.read(data)) != -1) {
					outputStream.write(data, 0, len);
				}
				result = new String(outputStream.toByteArray(),encode);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public HttpManager() {
	}

	/**
	 * Blocking POST in which the "token" value travels in the form body and every other param in
	 * the URL; it calls remove("token") on the caller's params object before the query string is
	 * built.
	 */
	public static void post(String urlhead, HttpParams params, HttpCallBack callBack) {

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(BLAApplication.getApplication());
		String serverAddr = preferences.getString(
				"server_ip", "www.server.example");
		String port = preferences.getString("server_port",
				"80");
		String serverInfo = "http://" + serverAddr + ":" + port;
		BLALog.e("BLA", "url=" + serverInfo + urlhead);
		// the token goes into the body, the remaining params into the query string
		String token = (String) params.get("token");
		params.remove("token");
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// pairs always holds exactly this one field, whatever the params contained.
		pairs.add(new BasicNameValuePair("token", token));
		HttpEntity httpEntity = null;
		if (pairs.size() > 0) {
			try {

				// If encoding fails, httpEntity stays null and the request below is sent with no
				// body.
				httpEntity = new UrlEncodedFormEntity(pairs, HTTP.UTF_8);

			} catch (Exception e) {
				Log.e("UrlEncodedFormEntity","url encode...");
			}
		}
		String para = "";
		if (params != null) {
			// Whatever getUrlParams returns is concatenated directly after urlhead, so any "?"
			// separator must come from that string or from urlhead.
			para += params.getUrlParams();
		}
		String finalurl = serverInfo + urlhead + para;
		Log.e("lihua..finalurl",finalurl);
		HttpClient mPostHttpClient = null;
		try {
			HttpPost httppost = new HttpPost(finalurl);
			httppost.setEntity(httpEntity);
			mPostHttpClient = new DefaultHttpClient();
			mPostHttpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, TIME_OUT);
			mPostHttpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, TIME_OUT);

			HttpResponse httpResponse = mPostHttpClient.execute(httppost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity resEntity = httpResponse.getEntity();
				InputStream inputStream = resEntity.getContent();
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				byte[] data = new byte[1024];
				int count = -1;
				while ((count = inputStream.read(data, 0, 1024)) != -1)
					outputStream.write(data, 0, count);
				// Here the body is decoded with the platform default charset, not with the
				// explicit UTF-8 used by sendHttpClientPost.
				String datas = new String(outputStream.toByteArray());
				if (callBack != null) {
					callBack.onSuccess(datas);

				}
			} else {

				if (callBack != null) {
					// Non-200 statuses get the same fixed message as the generic exception path
					// below, with the real status code.
					callBack.onFailure(httpResponse.getStatusLine()
							.getStatusCode(), "数据请求超时\n请检查网络连接");
					Log.e("LL14-callBack: ", "" +httpResponse.getStatusLine().getStatusCode());

				}
			}
		} catch (ConnectTimeoutException e) {
			 callBack.onFailure(404, "访问超时");
			 Log.e("LL14-TimeoutException: ", "" + e.getMessage());
		}
		catch (Exception e) {
			callBack.onFailure(404, "数据请求超时\n请检查网络连接");
			Log.e("LL14-Exception: ", "" + e.getMessage());

		} finally {
			if (mPostHttpClient != null) {
				mPostHttpClient.getConnectionManager().shutdown();
			}
		}
	}
	/**
	 * 不拼接token
	 */
	public static void post1(String urlhead, HttpParams params, HttpCallBack callBack) {

		// The preference lookup is kept here even though this method never builds the
		// preference-based server prefix.
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(BLAApplication.getApplication());
		String para = "";
		if (params != null) {
			para += params.getUrlParams();
		}
		// The URL is used exactly as passed: no preference-based server prefix, no query string
		// from params, and no body is attached to the POST.
		String finalurl = urlhead ;

		Log.e("lihua..finalurl",finalurl);
		HttpClient mPostHttpClient = null;
		try {
			HttpPost httppost = new HttpPost(finalurl);
			mPostHttpClient = new DefaultHttpClient();
			mPostHttpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, TIME_OUT);
			mPostHttpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, TIME_OUT);

			HttpResponse httpResponse = mPostHttpClient.execute(httppost);
			// Success handling matches post: only 200 succeeds and the body is decoded with the
			// default charset.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity resEntity = httpResponse.getEntity();
				InputStream inputStream = resEntity.getContent();
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				byte[] data = new byte[1024];
				int count = -1;
				while ((count = inputStream.read(data, 0, 1024)) != -1)
					outputStream.write(data, 0, count);
				String datas = new String(outputStream.toByteArray());
				if (callBack != null) {
					callBack.onSuccess(datas);

				}
			} else {

				if (callBack != null) {
					callBack.onFailure(httpResponse.getStatusLine()
							.getStatusCode(), "网路似乎开小差了！");
					Log.e("LL14-callBack: ", "" +httpResponse.getStatusLine().getStatusCode());

				}
			}
		} catch (ConnectTimeoutException e) {
			callBack.onFailure(404, "访问超时");
			Log.e("LL14-TimeoutException: ", "" + e.getMessage());
		}
		catch (Exception e) {
			callBack.onFailure(404, "网路似乎开小差了！");
			Log.e("LL14-Exception: ", "" + e.getMessage());

		} finally {
			if (mPostHttpClient != null) {
				mPostHttpClient.getConnectionManager().shutdown();
			}
		}
	}
	/**
	 * Posts with an empty body to the caller's full url followed by the params query string; the
	 * host preferences are not read here.
	 */
	public static void postLearnTime(String url, HttpParams params, HttpCallBack callBack) {

		String para = "";
		if (params != null) {
			para += params.getUrlParams();
		}
		String finalurl = url + para;
		Log.e("lihua..finalurl",finalurl);
		HttpClient mPostHttpClient = null;
		try {
			HttpPost httppost = new HttpPost(finalurl);
			mPostHttpClient = new DefaultHttpClient();
			mPostHttpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, TIME_OUT);
			mPostHttpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, TIME_OUT);

			// The request runs on the calling thread, bounded by TIME_OUT for both connecting and
			// reading.
			HttpResponse httpResponse = mPostHttpClient.execute(httppost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity resEntity = httpResponse.getEntity();
				InputStream inputStream = resEntity.getContent();
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				byte[] data = new byte[1024];
				int count = -1;
				while ((count = inputStream.read(data, 0, 1024)) != -1)
					outputStream.write(data, 0, count);
				String datas = new String(outputStream.toByteArray());
				if (callBack != null) {
					callBack.onSuccess(datas);

				}
			} else {

				if (callBack != null) {
					callBack.onFailure(httpResponse.getStatusLine()
							.getStatusCode(), "网路似乎开小差了！");
					Log.e("LL14-callBack: ", "" +httpResponse.getStatusLine().getStatusCode());

				}
			}
		} catch (ConnectTimeoutException e) {
			callBack.onFailure(404, "访问超时");
			Log.e("LL14-TimeoutException: ", "" + e.getMessage());
		}
		catch (Exception e) {
			callBack.onFailure(404, "网路似乎开小差了！");
			Log.e("LL14-Exception: ", "" + e.getMessage());

		} finally {
			if (mPostHttpClient != null) {
				mPostHttpClient.getConnectionManager().shutdown();
			}
		}
	}
	/**
	 * Sends jsonEntity as the raw UTF-8 body while params go into the query string of the
	 * preference-based URL.
	 */
	public static void postEntity(String urlhead, HttpParams params,String jsonEntity, HttpCallBack callBack) {

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(BLAApplication.getApplication());
		String serverAddr = preferences.getString(
				"server_ip", "www.server.example");
		String port = preferences.getString("server_port",
				"80");
		String serverInfo = "http://" + serverAddr + ":" + port;
		BLALog.e("BLA", "url=" + serverInfo + urlhead);

		String para = "";
		if (params != null) {
			para += params.getUrlParams();
		}
		String finalurl = serverInfo + urlhead + para;
		Log.e("lihua..finalurl",finalurl);
		HttpClient mPostHttpClient = null;
		try {
			HttpPost httppost = new HttpPost(finalurl);
			StringEntity stringEntity = new StringEntity(jsonEntity, HTTP.UTF_8);
			// The body's content type is set to application/x-www-form-urlencoded, so the string
			// is sent as-is under that type.
			stringEntity.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(stringEntity);
			mPostHttpClient = new DefaultHttpClient();
			mPostHttpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, TIME_OUT);
			mPostHttpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, TIME_OUT);

			HttpResponse httpResponse = mPostHttpClient.execute(httppost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity resEntity = httpResponse.getEntity();
				InputStream inputStream = resEntity.getContent();
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				byte[] data = new byte[1024];
				int count = -1;
				while ((count = inputStream.read(data, 0, 1024)) != -1)
					outputStream.write(data, 0, count);
				String datas = new String(outputStream.toByteArray());
				if (callBack != null) {
					callBack.onSuccess(datas);

				}
			} else {
				if (callBack != null) {
					Log.e("","SDDD");
					callBack.onFailure(httpResponse.getStatusLine()
							.getStatusCode(), "网路似乎开小差了！");
				}
			}
		} catch (ConnectTimeoutException e) {
			// Only this method's timeout and generic paths skip the error log; both still report
			// 404.
			callBack.onFailure(404, "访问超时");
		}
		catch (Exception e) {
			Log.e("","SDD");
			callBack.onFailure(404, "网路似乎开小差了！");
		} finally {
			if (mPostHttpClient != null) {
				mPostHttpClient.getConnectionManager().shutdown();
			}
		}
	}
	/**
	 * Delegates a multipart upload to KJHttp at the preference-based server URL, passing useCache
	 * through unchanged.
	 */
	public static void postMultipartForm(String urlhead, HttpParams params, boolean useCache, HttpCallBack callBack){
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(BLAApplication.getApplication());
		String serverAddr = preferences.getString(
				"server_ip", "www.server.example");
		String port = preferences.getString("server_port",
				"80");
		String serverInfo = "http://" + serverAddr + ":" + port;
		BLALog.e("BLA", "url=" + serverInfo + urlhead);
		KJHttp kjhttp = getKJHttp();
		if (kjhttp != null) {
			kjhttp.postMultipartForm(serverInfo + urlhead, params, useCache, callBack);
		}
	}
	/**
	 * Passes urlhead straight to KJHttp with no server prefix, so callers must give a full URL.
	 */
	public static void jsonPost(String urlhead, HttpParams params, HttpCallBack callBack) {
		KJHttp kjhttp = getKJHttp();
		if (kjhttp != null) {
			kjhttp.jsonPost(urlhead, params, callBack);
		}
	}

	/**
	 * Same pattern as jsonPost: urlhead and params go to KJHttp's get as given, with no server
	 * prefix.
	 */
	public static void get(String urlhead, HttpParams params, HttpCallBack callBack) {
		KJHttp kjhttp = getKJHttp();
		if (kjhttp != null) {
			kjhttp.get(urlhead, params, callBack);
		}

	}

	/**
	 * Hands the download of url into savePath to a fresh KJHttp configured with TIME_OUT; the
	 * outcome arrives through callBack.
	 */
	public static void download(String savePath, String url, HttpCallBack callBack) {
		KJHttp kjhttp = getKJHttp();
		if (kjhttp != null) {
			kjhttp.download(savePath, url, callBack);
		}
	}

}
