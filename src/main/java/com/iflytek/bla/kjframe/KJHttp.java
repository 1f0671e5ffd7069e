/*
 * Runs HTTP GET, JSON POST, multipart POST and download requests on a shared thread pool and
 * delivers callbacks on the main thread. Each public method builds a Request and hands it to
 * start, which records it, queues onPreStart and executes it. Request.run does the network work
 * and posts results through deliver, which drops them once the request is canceled. A finished
 * request removes itself from the list; cancelAll marks the requests still listed as canceled and
 * disconnects any open connection.
 */
package com.iflytek.bla.kjframe;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.bla.kjframe.http.HttpCallBack;
import com.iflytek.bla.kjframe.http.HttpConfig;
import com.iflytek.bla.kjframe.http.HttpParams;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP 客户端：请求在后台线程执行，回调在主线程上送达。cancelAll 取消本实例所有未完成的请求，
 * 取消后不再回调。
 */
public class KJHttp {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private final HttpConfig config;
	private final Handler delivery = new Handler(Looper.getMainLooper());
	/**
	 * Holds the requests not yet finished. It is guarded by its own lock because workers remove
	 * entries while cancelAll may run on another thread.
	 */
	private final List<Request> requests = new ArrayList<Request>();

	public KJHttp() {
		this(new HttpConfig());
	}

	public KJHttp(HttpConfig config) {
		this.config = config;
	}

	public void get(String url, HttpParams params, HttpCallBack callBack) {
		start(new Request("GET", params == null ? url : url + params.getUrlParams(), null, null, null, callBack));
	}

	/**
	 * 文本参数作为 JSON 对象放在请求体里
	 */
	public void jsonPost(String url, HttpParams params, HttpCallBack callBack) {
		// Only text parameters are sent; a null params object yields an empty JSON object.
		JSONObject json = new JSONObject(params == null ? new java.util.HashMap<String, String>() : params.getTextParams());
		start(new Request("POST", url, "application/json; charset=UTF-8", json.toString().getBytes(java.nio.charset.Charset.forName("UTF-8")), null, callBack));
	}

	/**
	 * multipart/form-data：文本参数和文件参数各为一段。回复不缓存，useCache 不起作用。
	 */
	public void postMultipartForm(String url, HttpParams params, boolean useCache, HttpCallBack callBack) {
		Request request = new Request("POST", url, null, null, null, callBack);
		request.multipart = params == null ? new HttpParams() : params;
		start(request);
	}

	/**
	 * 下载 url 到 storePath；进度经 onLoading 报告，完成时 onSuccess((byte[]) null)
	 */
	public void download(String storePath, String url, HttpCallBack callBack) {
		start(new Request("GET", url, null, null, new File(storePath), callBack));
	}

	public void cancelAll() {
		synchronized (requests) {
			for (Request request : requests) {
				request.cancel();
			}
			// Running requests still try to remove themselves when they end; after this clear,
			// that removal finds nothing.
			requests.clear();
		}
	}

	private void start(final Request request) {
		synchronized (requests) {
			// The request is recorded before execution, so cancelAll can mark one that has not
			// started. onPreStart is posted before the worker can post anything, so it arrives
			// first.
			requests.add(request);
		}
		deliver(request, new Runnable() {
			@Override
			public void run() {
				request.callBack.onPreStart();
			}
		});
		EXECUTOR.execute(request);
	}

	private void deliver(final Request request, final Runnable runnable) {
		if (request.callBack == null) {
			return;
		}
		delivery.post(new Runnable() {
			@Override
			public void run() {
				// This is checked on the main thread when the runnable runs, so a result already
				// queued is dropped if cancel happened in between.
				if (!request.canceled) {
					runnable.run();
				}
			}
		});
	}

	private class Request implements Runnable {
		final String method;
		final String url;
		final String contentType;
		final byte[] body;
		final File storeFile;
		final HttpCallBack callBack;
		HttpParams multipart;
		volatile boolean canceled;
		/**
		 * Kept so that cancel, called from another thread, can disconnect a blocked read. The
		 * resulting IOException produces no callback because canceled is already set.
		 */
		volatile HttpURLConnection connection;

		Request(String method, String url, String contentType, byte[] body, File storeFile, HttpCallBack callBack) {
			this.method = method;
			this.url = url;
			this.contentType = contentType;
			this.body = body;
			this.storeFile = storeFile;
			this.callBack = callBack;
		}

		void cancel() {
			canceled = true;
			HttpURLConnection conn = connection;
			if (conn != null) {
				conn.disconnect();
			}
		}

		@Override
		public void run() {
			boolean done = false;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				connection = conn;
				conn.setConnectTimeout(HttpConfig.TIMEOUT);
				conn.setReadTimeout(HttpConfig.TIMEOUT);
				conn.setRequestMethod(method);
				conn.setUseCaches(false);
				byte[] content = body;
				String type = contentType;
				if (multipart != null) {
					// The body is built here on the worker thread, so reading the files does not
					// block the caller. The random boundary makes a clash with part content
					// unlikely.
					String boundary = "----KJHttp" + UUID.randomUUID().toString().replace("-", "");
					content = multipartBody(multipart, boundary);
					type = "multipart/form-data; boundary=" + boundary;
				}
				if (content != null) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", type);
					// The body length is known, so a fixed-length stream sends Content-Length
					// instead of using chunked encoding.
					conn.setFixedLengthStreamingMode(content.length);
					OutputStream out = conn.getOutputStream();
					out.write(content);
					out.close();
				}
				final int code = conn.getResponseCode();
				// Any code outside 200–299 reports onFailure with the code and status message; the
				// finally block still cleans up.
				if (code < 200 || code >= 300) {
					final String message = conn.getResponseMessage();
					deliver(this, new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(code, message);
						}
					});
					return;
				}
				final long total = conn.getContentLength();
				InputStream in = conn.getInputStream();
				OutputStream out = storeFile != null ? new FileOutputStream(storeFile) : new ByteArrayOutputStream();
				try {
					byte[] buffer = new byte[8192];
					long current = 0;
					int lastPercent = -1;
					int len;
					while (!canceled && (len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						current += len;
						// Download progress is reported when the whole-number percentage changes,
						// or on every chunk when the length is unknown. E.g. with a total of
						// 100000, 8192 bytes give 8% and a report, and the next report comes at
						// 16%. Plain responses never report progress.
						int percent = total > 0 ? (int) (current * 100 / total) : -1;
						if (storeFile != null && (percent != lastPercent || total <= 0)) {
							lastPercent = percent;
							final long now = current;
							deliver(this, new Runnable() {
								@Override
								public void run() {
									callBack.onLoading(total, now);
								}
							});
						}
					}
				} finally {
					in.close();
					out.close();
				}
				// A canceled transfer stops early and returns without onSuccess; done stays false,
				// so a partial download file is deleted.
				if (canceled) {
					return;
				}
				final byte[] result = storeFile != null ? null : ((ByteArrayOutputStream) out).toByteArray();
				done = true;
				deliver(this, new Runnable() {
					@Override
					public void run() {
						callBack.onSuccess(result);
					}
				});
			} catch (final IOException e) {
				deliver(this, new Runnable() {
					@Override
					public void run() {
						// Connection, read and write failures report code -1 with the exception
						// message, or a fixed text when there is none.
						callBack.onFailure(-1, e.getMessage() == null ? "网络连接失败" : e.getMessage());
					}
				});
			} finally {
				// 未完成的下载不留半个文件
				if (!done && storeFile != null) {
					storeFile.delete();
				}
				if (connection != null) {
					connection.disconnect();
				}
				synchronized (requests) {
					requests.remove(this);
				}
			}
		}
	}

	private static byte[] multipartBody(HttpParams params, String boundary) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each part is the boundary line, its headers, a blank line, the data and CRLF. Text parts
		// come before files, and the closing boundary ends with two dashes.
		for (Map.Entry<String, String> entry : params.getTextParams().entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
			out.write(entry.getValue().getBytes("UTF-8"));
			out.write("\r\n".getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> entry : params.getFileParams().entrySet()) {
			File file = entry.getValue();
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes("UTF-8"));
			// Every file is read fully into memory, so the whole request body is held at once.
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}
}
