/*
 * Parses "key=value&..." strings into maps, searches a list of running services by class name, and
 * batches finished log files for merging. processUncombineFiles lists files ending in
 * ".uncombine.finish" in the log root, hands each full batch of 50 to mergeFiles, and deletes the
 * batched originals only after every batch is merged. mergeFiles writes into a ".ing" file and
 * renames it to ".finish" when it is done, so a half-written file never carries the
 * ".uncombine.finish" suffix that the listing filter matches.
 */
package com.iflytek.loggerstatic.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Util {

    /**
     * Batch size. With 120 waiting files, base is 2, so files 0–49 and 50–99 are merged and the
     * remaining 20 wait for a later call.
     */
    private static final int MAX_FILE_NUMBER = 50;

    /**
     * Returns null for null or empty input. Each pair is split at its first "=", so "a=1&b=x=y"
     * gives {a=1, b=x=y}. A repeated key keeps its last value, and each pair must contain "=" or
     * substring throws.
     */
    public static Map<String, String> parseUploadFileMapInfo(String params) {

        Map<String, String> infos = null;
        if (TextUtils.isEmpty(params) == false) {
            String paramsList[] = params.split("&");
            if (paramsList != null && paramsList.length > 0) {
                infos = new HashMap<String, String>();
                for (String info : paramsList) {
                    infos.put(info.substring(0, info.indexOf("=")), info.substring(info.indexOf("=") + 1, info.length()));
                }
            }
        }
        return infos;
    }

    /**
     * Returns the package of the first matching service, or the literal "no such service" when
     * nothing matches, so callers must compare against that string rather than null.
     */
    public static String getServicePkgName(List<ActivityManager.RunningServiceInfo> myList, String serviceClassName) {

        for (int i = 0; i < myList.size(); i++) {
            String mName = myList.get(i).service.getClassName();
            if (serviceClassName.equals(mName)) {
                return myList.get(i).service.getPackageName();
            }
        }
        return "no such service";
    }

    public static boolean ServiceIsStart(List<ActivityManager.RunningServiceInfo> myList, String serviceClassName) {

        for (int i = 0; i < myList.size(); i++) {
            String mName = myList.get(i).service.getClassName();
            if (serviceClassName.equals(mName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts every entry whose class name matches, where ServiceIsStart stops at the first one.
     */
    public static int getServiceCount(List<ActivityManager.RunningServiceInfo> myList, String serviceClassName) {

        int n = 0;
        for (int i = 0; i < myList.size(); i++) {
            String mName = myList.get(i).service.getClassName();
            if (serviceClassName.equals(mName)) {
                n++;
            }
        }
        return n;
    }

    /**
     * combine uncombined finish file,with suffix of ".uncombine.finish"
     *
     * @param context
     */
    public static void processUncombineFiles(Context context) {

        try {
            // Skips all merging whenever NetStateUtil.isWifiConnected reports true.
            if (NetStateUtil.isWifiConnected(context)) {  // do not combine files when wifi is on
                return;
            }

            List<File> list = getUncombineFiles();
            // Integer division, so merging only happens once at least 50 files are waiting.
            int base = list.size() / MAX_FILE_NUMBER;
            if (base >= 1) {// do not combine less than max files number
                for (int j = 0; j < base; j++) {
                    int from = j * MAX_FILE_NUMBER;
                    int to = (j + 1) * MAX_FILE_NUMBER;
                    String pkgName = context.getPackageName();
                    // The path is plain concatenation, so it lands inside the log root only if
                    // LOG_ROOT_PATH ends with a separator. The ".ing" suffix keeps this file out
                    // of getUncombineFiles.
                    File combinedFile = new File(CollectorConfig.LOG_ROOT_PATH + pkgName + UUID.randomUUID().toString() + ".ing");
                    mergeFiles(combinedFile, list.subList(from, to), pkgName);
                }
                // Deletion runs only after every batch has merged. If mergeFiles throws, control
                // jumps to the catch and the originals stay on disk for a later call.
                for (int k = 0; k < base * MAX_FILE_NUMBER; k++) {
                    list.get(k).delete(); //delete merged file
                }
            }

        } catch (Exception e) {
            Log.e("sdkLog" , "combine file error" + e);
        }
    }

    /**
     * Appends each file in list order into combinedFile, reading in 8 KiB chunks and writing CRLF
     * after each file.
     */
    public static void mergeFiles(File combinedFile, List<File> list, String pkgName) {

        FileOutputStream fos = null;
        RandomAccessFile ra = null;
        try {
            //文件合并
            fos = new FileOutputStream(combinedFile);
            for (int i = 0; i < list.size(); i++) {
                ra = new RandomAccessFile(list.get(i), "r");

                int len = -1;
                byte[] buffer = new byte[8 * 1024];

                while ((len = ra.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.write("\r\n".getBytes());//写入换行符
                ra.close();
            }
            ra.close();
            fos.close();

            //合并文件结束，重命名为.finish文件
            combinedFile.renameTo(new File(CollectorConfig.LOG_ROOT_PATH + pkgName
                    + UUID.randomUUID().toString() + ".finish"));
        } catch (Exception e) {
            e.printStackTrace();
            // The rethrown exception is caught in processUncombineFiles, which logs it and skips
            // the deletion step.
            throw new RuntimeException(e);
        } finally {
            // Covers the exception path, where the closes in the try block may not have run.
            try {
                if (ra != null) ra.close();
            } catch (Exception ignored) {
            }
            try {
                if (fos != null) fos.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * listFiles gives no guaranteed order, so batch membership is arbitrary. Arrays.asList returns
     * a fixed-size list, which supports subList but not add or remove.
     */
    public static List<File> getUncombineFiles() {
        File dir = new File(CollectorConfig.LOG_ROOT_PATH);
        File[] list = dir.listFiles(new FileFilter() {//filter by suffix
            @Override
            public boolean accept(File pathname) {
                if (pathname.getName().endsWith(".uncombine.finish")) {
                    return true;
                }
                return false;
            }
        });
        // listFiles returns null when the log directory does not exist
        if (list == null) {
            list = new File[0];
        }
        return Arrays.asList(list);
    }
}
