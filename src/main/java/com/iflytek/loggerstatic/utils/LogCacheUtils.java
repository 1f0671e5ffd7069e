/*
 * Local storage helpers for the log collector. One shared instance writes, renames and lists log
 * files under CollectorConfig.LOG_ROOT_PATH. Static helpers keep settings in three
 * SharedPreferences files: upload windows and on/off flags in "log_time_config", per-package send
 * state in "iflytek_state_<package>", and server domains in "domain_config". A ".code" file holds
 * "code&package", which other code compares with CollectorConfig.SDK_CODE to decide which package
 * handles logs.
 */
package com.iflytek.loggerstatic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.loggerstatic.LoggerStatic;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

public class LogCacheUtils {

	private static final String TAG = "LogCacheUtils";
	/**
	 * Single shared instance, created lazily by getAppConfig.
	 */
	private static LogCacheUtils appConfig;
	
	private Context mContext;

	/**
	 * 获取手机应用配置信息
	 * 
	 * @param context
	 * @return
	 */
	public static LogCacheUtils getAppConfig(Context context) {
		// Only the first call stores a context and creates the log folder. Later calls return the
		// same instance and ignore the context they pass.
		if (appConfig == null) {
			appConfig = new LogCacheUtils();
			appConfig.mContext = context;
			// create folder
			File fileNo2 = new File(CollectorConfig.LOG_ROOT_PATH);
			if (!fileNo2.exists()) {
				fileNo2.mkdirs();
			}
		}
		return appConfig;
	}

	/**
	 * 将json字符串写入到文件
	 * 
	 * @param json
	 *            json字符串
	 * @param fileName
	 *            文件名
	 * @param append
	 *            是否在文件末尾追加
	 * @param path
	 *            文件路径
	 */
	public void saveJson2File(String json, String fileName, boolean append,String path) {
		// The file is always written under LOG_ROOT_PATH. The path argument is used only as the
		// target of the final rename.
		String filePath = CollectorConfig.LOG_ROOT_PATH;
		File pathFile = new File(filePath);
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}
		File saveFile = new File(pathFile, fileName);
		if (!saveFile.exists()) {
			try {
				saveFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		try {

			FileWriter fwriter = new FileWriter(saveFile, append);
			try {
				fwriter.write(json);

				// In append mode each record ends with CRLF, so records added later stay on
				// separate lines.
				if (append) {
					fwriter.write("\r\n");
				}
			} finally {
				fwriter.close();
			}
			// The rename happens only after the writer is closed, so the moved file holds all the
			// data just written.
			saveFile.renameTo(new File(path));
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 将json到读取到对象
	 * 
	 * @param filePath
	 *            json文件路径
	 * @return json字符串
	 */
	public String getFile2Json(String filePath) {
		InputStream is = null;
		BufferedReader rd = null;
		try {
			is = new FileInputStream(filePath);
			rd = new BufferedReader(new InputStreamReader(is));
			StringBuffer buf = new StringBuffer();
			String str;
			// readLine strips line endings, so lines are joined with no separator. For example,
			// "a\nb" gives "ab".
			while ((str = rd.readLine()) != null) {
				buf.append(str);
			}
			return buf.toString();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.printf("没有找到json文件！！！");

			// Any failure, including a missing file, gives an empty string rather than null.
			return "";
		} finally {
			try {
				if (rd != null)
					rd.close();

				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 获取要上传的文件列表
	 * 
	 * @return
	 */
	public File[] getLogFiles() {
		File fileNo2 = new File(CollectorConfig.LOG_ROOT_PATH);
		File[] files = fileNo2.listFiles(new FileFilter() {
			
			@Override
			public boolean accept(File pathname) {
				// Directories and any ".ing" file are left out, so the package's ".ing" file that
				// isNeedOverWrite measures is never listed here.
				if(pathname.isDirectory()||pathname.getName().endsWith(".ing")){
					return false;
				}else{
					return true;
				}
			}
		});
		// listFiles returns null when the folder is missing or cannot be read, so callers can
		// receive null rather than an empty array.
		return files;
	}
	/**
	 * 文件上传顺序按修改时间排序
	 * @param files
	 * @return
	 */
    public File[] orderByModified (File[] files) {
		// Sorts the given array in place, oldest lastModified first, and returns that same array
		// object.
		Arrays.sort(files, new Comparator<File>() {  
			  @Override  
			  public int compare(File f1, File f2) {  
			    long diff = f1.lastModified() - f2.lastModified();  
			    // Compares the sign of the long difference instead of casting it to int, which
			    // could overflow for times far apart.
			    if (diff > 0)  
			      return 1;  
			    else if (diff == 0)  
			      return 0;  
			    else  
			      return -1;  
			  }  
			  
			  @Override  
			  public boolean equals(Object obj) {  
			    return true;  
			  }  
			   
			 });    
		return files;
	}
	/**
	 * 判断网络是否连接
	 * 
	 * @return
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = manager.getActiveNetworkInfo();
		// A connection that is still being set up counts as connected.
		return info != null && info.isConnectedOrConnecting();
	}

	public static String getAppNameAndVersion(Context context) {
		// Application label and versionName, joined by a single space.
		return getApplicationName(context) + " " + getVersionName(context);
	}

	public static String getApplicationName(Context context) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getApplicationContext()
					.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		return (String) packageManager.getApplicationLabel(applicationInfo);
	}

	public static String getVersionName(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		return packageInfo.versionName;

	}

	public static int getVersionCode(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		return packageInfo.versionCode;

	}

	/**
	 * Returns null when the package lookup throws.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}

	/**
	 * log=true reads the keys "log_times" and "log_upload_on"; log=false reads "files_times" and
	 * "file_upload_on". Uploading is allowed only when the flag is on and the current time falls
	 * inside one of the stored time windows.
	 */
	public static boolean couldUpload( Context mContext, boolean log) {
		String timesKey = "log_times";
		String signKey = "log_upload_on";
		if(!log){
			timesKey = "files_times";
			signKey = "file_upload_on";
		}
		boolean result = false;
		// The flag defaults to true when it was never set.
		boolean signal = getSignal(mContext,signKey);
		if (log) {
			Log.w("sdkLog日志上传状态：", "couldUpload time signal="+signal);
		} else {
			Log.w("sdkLog文件上传状态：", "couldUpload time signal="+signal);
		}
		if (!signal) {
			result = false;
		} else {
			String times = getLogTimes(mContext, timesKey);
			Type type = new TypeToken<ArrayList<LoggerStatic.TimeObj>>() {}.getType();
			// The stored value is a JSON list of TimeObj windows. When nothing is stored, Gson
			// yields no list.
			ArrayList<LoggerStatic.TimeObj> arrays = new Gson().fromJson(times, type);
			boolean between = false;
			if (arrays != null && arrays.size() > 0) {
				for (LoggerStatic.TimeObj time : arrays) {
					float start = time.getStart();
					float end = time.getEnd();
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(new Date());
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					int minute = calendar.get(Calendar.MINUTE);
					// Encodes the clock as hours plus minutes/100, so 14:30 becomes 14.30. Stored
					// bounds must use the same form.
					float cur = hour + minute / 100f;
					Log.w(TAG, "couldUpload time start="+start+" end="+end+" cur="+cur);
					// When start is below end, the window is inclusive. When start is above end,
					// the window wraps past midnight: with 22 to 6, 23.05 matches and 7.00 does
					// not. Equal bounds match at any time.
					if (start < end)
						between = cur >= start && cur <= end;
					else if (start > end)
						between = cur >= start || cur <= end;
					else
						between = true;
					// The first matching window decides; later windows are not checked.
					if (between) {
						break;
					}
				}
			} else {
				// With no windows configured, uploading is allowed at any hour, subject to the
				// flag.
				between = true;
			}
			result = between && signal;
			Log.w(TAG, "couldUpload time between="+between+" result="+result);
		}
		return result;
	}

	public static void setLogTime(Context context, float start, float end ) {
		// "log_time_config" is shared by setLogTime, setSignal/getSignal and
		// setLogTimes/getLogTimes.
		SharedPreferences sf = context.getSharedPreferences("log_time_config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sf.edit();
		edit.putFloat("log_start", start);
		edit.putFloat("log_end", end);
		edit.commit();
	}

	public static void setSignal(Context context,boolean signal , String tag) {
		SharedPreferences sf = context.getSharedPreferences("log_time_config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sf.edit();
		edit.putBoolean(tag, signal );
		edit.commit();
	}

	public static boolean getSignal(Context context, String signalTag) {
		SharedPreferences sp = context.getSharedPreferences("log_time_config",
				Context.MODE_PRIVATE);
		boolean signal = true;
		signal = sp.getBoolean(signalTag, true);
		return signal;
	}
	public static void setLogTimes(Context context,String times,String tag) {
		SharedPreferences sf = context.getSharedPreferences("log_time_config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sf.edit();
		edit.putString(tag, times);
		edit.commit();
	}

	public static String getLogTimes(Context context, String tag) {
		SharedPreferences sp = context.getSharedPreferences("log_time_config",
				Context.MODE_PRIVATE);
		String times = "";
		times = sp.getString(tag, "");
		return times;
	}
	public static String getCatchName(Context context) {
		return "iflytek_cached_" + context.getPackageName();
	}


	/**
	 * Per-package state file used by saveInSp, the position getters and setters, clearCache and
	 * isNeedOverWrite.
	 */
	public static SharedPreferences getStateSp(Context mContext) {
		return mContext.getSharedPreferences(
				"iflytek_state_" + mContext.getPackageName(), Context.MODE_PRIVATE);
	}
	public static boolean isNeedOverWrite( Context mContext) {


		SharedPreferences sp = getStateSp(mContext);
		long lastSendTime = sp.getLong(CollectorConfig.SEND_TIME_LOG, 0);
		long nowTime = System.currentTimeMillis();
		// abs() also treats a last-send time in the future as recent. Example: 3 minutes after the
		// last send with a 150 KB file, no overwrite; with a 250 KB file, overwrite. A never-set
		// time (0) is always old, so the result is true.
		if (Math.abs(nowTime - lastSendTime) < CollectorConfig.SEND_LOG_DUR) {
			long size = getFileLength(CollectorConfig.LOG_ROOT_PATH + mContext.getPackageName()+ ".ing");
			if (size < CollectorConfig.SEND_LOG_SIZE) {
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}
	public static long getFileLength(String filePath) {
		File mFile = new File(filePath);
		if (!mFile.exists()) {
			// A missing file counts as length 0.
			return 0;
		} else {
			return mFile.length();
		}
	}
	public static void saveInSp(Context mContext, String str, Long time) {
		SharedPreferences sp = getStateSp(mContext);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(str, time);
		editor.commit();
	}
	/**
	 * Static synchronized methods lock on the class, so position saves and reads are serialized
	 * within one process.
	 */
	public static synchronized void savePosition(Context mContext, String fileName,
			int position) {
		SharedPreferences sp = getStateSp(mContext);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(fileName, position);
		editor.commit();
	}

	public static synchronized int getPosition(Context mContext,
			String filePath) {
		SharedPreferences sp = getStateSp(mContext);
		return sp.getInt(filePath, 0);
	}

	public static synchronized void savePositions(Context mContext, String fileName,
			String position) {
		SharedPreferences sp = getStateSp(mContext);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(fileName, position);
		editor.commit();
	}

	public static synchronized String getPositions(Context mContext, String filePath) {
		SharedPreferences sp = getStateSp(mContext);
		return sp.getString(filePath, "");
	}
	/**
	 * Throws if the file cannot be opened. The reader is closed even when reading fails.
	 */
	public static int getLines(String path) throws IOException {
		FileReader in = new FileReader(path);
		BufferedReader reader = new BufferedReader(in);
		int lines = 0;
		try {
			while (reader.readLine() != null) {
				lines++;
			}
		} finally {
			reader.close();
		}
		return lines;
	}

	public static void clearCache(Context context, String name) {
		// Opens the same file as getStateSp, with the name built inline.
		SharedPreferences sp = context.getSharedPreferences(
				"iflytek_state_" + context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(name);
		editor.commit();
	}

	/**
	 * Removes the three state keys kept per file: fileName plus "_success", "_line_number" and
	 * "_failure".
	 */
	public static void clearAppCache(Context context, String fileName) {
		clearCache(context, fileName + "_success");
		clearCache(context, fileName + "_line_number");
		clearCache(context, fileName + "_failure");
	}
	
	/*
	   将当前SDK版本号与包名写入.code文件，文件或目录不存在时先创建
	 */
	public static void processSdkCode(Context context){
		// Writes "SDK_CODE&package" on every call. The two branches differ only in first creating
		// the folder and the empty file.
		File saveFile = new File(CollectorConfig.SDK_CODE_PATH);
		if (!saveFile.exists()) {
			try {
				File sdkFileName = new File(CollectorConfig.SESSIONID_ROOT);
				if (!sdkFileName.exists()) {
					sdkFileName.mkdirs();
				}
				saveFile.createNewFile();
				/* 写入当前版本号 */
				FileUtil.saveJson2File(String.valueOf(CollectorConfig.SDK_CODE)+"&"+context.getPackageName(),CollectorConfig.SDK_CODE_PATH);

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			try {
				/* 写入当前版本号 */
				FileUtil.saveJson2File(String.valueOf(CollectorConfig.SDK_CODE)+"&"+context.getPackageName(),CollectorConfig.SDK_CODE_PATH);
			}catch (Exception e1){
				e1.printStackTrace();
			}
		}

	}
	/**
	 * Returns true when this call creates the .code file, or when the stored code is below
	 * SDK_CODE; in both cases the file is rewritten with this package. Returns false otherwise,
	 * and also when parsing or writing fails.
	 */
	public static boolean isStartNewService(Context context){
		boolean ret = false;
		File saveFile = new File(CollectorConfig.SDK_CODE_PATH);
		if (!saveFile.exists()) {
			try {
				File sdkFileName = new File(CollectorConfig.SESSIONID_ROOT);
				if (!sdkFileName.exists()) {
					sdkFileName.mkdirs();
				}
				saveFile.createNewFile();
				/* 写入当前版本号*/
				FileUtil.saveJson2File(CollectorConfig.SDK_CODE+"&"+context.getPackageName(),CollectorConfig.SDK_CODE_PATH);
				//需要启动新的启动转储服务
				ret = true;

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}else {
			/* 获取存储版本号 */
			String fileSdkCode = FileUtil.getFile2Json(CollectorConfig.SDK_CODE_PATH);
			try {
				// The stored form is "code&package". A non-numeric code throws and leaves ret
				// false.
				int code = Integer.valueOf(fileSdkCode.split("&")[0]).intValue();
				// Example: a stored "9&x" with SDK_CODE 11 rewrites the file to "11&<this
				// package>" and returns true. A stored "11&x" returns false.
				if (code< CollectorConfig.SDK_CODE) {
					FileUtil.saveJson2File(CollectorConfig.SDK_CODE+"&"+context.getPackageName(),CollectorConfig.SDK_CODE_PATH);
					//需要启动新的启动转储服务
					ret = true;
				}else{
					ret = false;
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return  ret;
	}

	/**
	 * Returns the package stored in .code only when its code is higher than the given one.
	 * Otherwise, or when the file is missing or cannot be parsed, it returns the marker "***".
	 */
	public static String compareSdkCode(int code ){
		/* 先判断本地Code是否存在*/
		String pkg_name = "***";
		File saveFile = new File(CollectorConfig.SDK_CODE_PATH);
		if (saveFile.exists()) {
			String fileSdkCode = FileUtil.getFile2Json(CollectorConfig.SDK_CODE_PATH);
			try {
				int _code = Integer.valueOf(fileSdkCode.split("&")[0]).intValue();
				// Example: a file holding "12&x" with code 11 returns "x". With code 12 it returns
				// "***".
				if (_code>code) {
					//返回需要转储的pkg_name
					pkg_name = fileSdkCode.split("&")[1];
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return pkg_name;
	}

	public static void saveDomain(Context context,String loggerDomain,String fileUpload_domain,
										 String fileCallback_domain,String uploadTime_domain){

		// All four domains are written in one commit under fixed keys, which getDomainByTag reads
		// back by tag.
		SharedPreferences sf = context.getSharedPreferences("domain_config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sf.edit();
		edit.putString("logger_domain", loggerDomain);
		edit.putString("file_upload_domain", fileUpload_domain);
		edit.putString("file_callback_domain", fileCallback_domain);
		edit.putString("upload_time_domain", uploadTime_domain);
		edit.commit();
	}

	public static String getDomainByTag(Context context, String tag) {
		SharedPreferences sp = context.getSharedPreferences("domain_config",
				Context.MODE_PRIVATE);
		// A tag that was never saved gives an empty string.
		String domain = "";
		domain = sp.getString(tag, "");
		return domain;
	}
}
