package com.iflytek.bla.dcUtils;

import android.content.Context;

import com.iflytek.bla.dcbean.PinYin;
import com.iflytek.bla.kjframe.utils.PinYinUtils;
import com.iflytek.bla.utils.BLAFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 公共工具
 */
public class MyUtils {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * 防止连击：距上次放行的点击超过1秒时返回true（放行）
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /**
     * 把文本写到存储路径下的文件
     */
    public static void saveData(String text, String fileName) throws IOException {
        FileOutputStream out = new FileOutputStream(new File(BLAFileUtils.getAppSavePath(), fileName));
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    /**
     * 保存评测错误信息
     */
    public static void saveSpeechErrorData(String text, String fileName) throws IOException {
        saveData(text, fileName);
    }

    /**
     * 读存储路径下的文本文件
     */
    public static String getData(String fileName) throws IOException {
        return readStream(new FileInputStream(new File(BLAFileUtils.getAppSavePath(), fileName)));
    }

    /**
     * 读 assets 中的文本文件
     */
    public static String readAssetsTxt(Context context, String fileName) throws IOException {
        return readStream(context.getAssets().open(fileName));
    }

    /**
     * 把不带声调的音节（如 "zhong"）拆成声母和韵母，取自 PinYinUtils 的拼音表（轻声一行），
     * 与 PinYinUtils.getSYmu 拼出的拼音等长：零声母为一个空格，查不到时两者都为 ""
     */
    public static PinYin Get_SM_YM(String pinyin) {
        return new PinYin(PinYinUtils.getS(pinyin + "0"), PinYinUtils.getY(pinyin + "0"));
    }

    /**
     * 删除某用户某试卷在本地保存的作答记录：存储路径下 dir/userId/code
     */
    public static void deleteTHestistory(String userId, String dir, String code) {
        String root = BLAFileUtils.getAppSavePath();
        if (root == null) {
            return;
        }
        new File(root + dir + "/" + userId, code).delete();
    }

    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
