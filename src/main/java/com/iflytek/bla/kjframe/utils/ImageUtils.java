/*
 * Shrinks an image file into a JPEG in the app cache directory: getSmallImageFile decodes the
 * file, scales the bitmap with reduce, names the output with getRandomFileName and compresses at
 * quality 60.
 */
package com.iflytek.bla.kjframe.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class ImageUtils {
	
	/**
	 * 生成缩小后的JPEG图片文件
	 * 
	 * @param imagePath
	 *            图片原来的路径
	 * @param maxWidth
	 *            转换的图片最大宽度
	 * @param maxHeight 转化出成的图片最大高度
	 * @param isAdjust 是否长宽一同调整
	 * @return 返回生成的静态图片路径File
	 */
	public static File getSmallImageFile(Context cxt,String imagePath,int maxWidth,int maxHeight, boolean isAdjust) {
		Bitmap bmp = BitmapFactory.decodeFile(imagePath);
		// A missing or undecodable file yields null; a failure while writing is only printed, and
		// the File is still returned.
		if (bmp == null) {
			return null;
		}
		bmp = ImageUtils.reduce(bmp, maxWidth, maxHeight,isAdjust);
		File f = new File(getRandomFileName(cxt.getCacheDir().getPath() ));
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(f));
			bmp.compress(Bitmap.CompressFormat.JPEG, 60, bos);// 把位图的压缩信息写入到一个指定的输出流中
			bos.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return f;
	}
	
	/**
	 * 
	 * @Description: 生成随机的文件名称
	 */
	public static String getRandomFileName(String filePath) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String str = simpleDateFormat.format(date);
		Random random = new Random();
		int rannum = 0;
		rannum = random.nextInt();
		// Keeps the ten date-time digits plus the first five characters of the random int, sign
		// included: a random value of -98765432 adds "-9876", giving a 15-character name before
		// ".jpeg".
		String substring = (str+rannum).substring(0, 15);
		return filePath + "/" + substring + ".jpeg";
	}
	
	/**
	 * @Title: reduce
	 * @Description: 返回按比例缩小后的图片
	 * @param @param bitmap 传入原来的图片对象
	 * @param @param imageWidth 转换的图片最大宽度
	 * @param @param imageHeight 转化出成的图片最大高度
	 * @param @param isAdjust 是否长宽一同调整
	 * @param @return
	 * @return Bitmap
	 * @throws
	 */
	public static Bitmap reduce(Bitmap bitmap, int imageWidth, int imageHeight, boolean isAdjust) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Scaling is skipped only when both sides are already below their limits; a side equal to
		// its limit still goes through.
		if (width < imageWidth && height < imageHeight) {
			// 如果原来图片的宽高都小于传入的需要生成的图片的宽高就原图输出
			return bitmap;
		}
		// Both limits 0 means keep the original size, which gives scale 1.
		if (imageWidth == 0 && imageHeight == 0) {
			imageWidth = width;
			imageHeight = height;
		}
		// Each scale is the limit divided by the actual size, truncated to four decimals.
		float scaleWidth = new BigDecimal(imageWidth).divide(new BigDecimal(bitmap.getWidth()), 4, BigDecimal.ROUND_DOWN)
				.floatValue(); // 产生缩放比例

		float scaleHeight = new BigDecimal(imageHeight).divide(new BigDecimal(bitmap.getHeight()), 4, BigDecimal.ROUND_DOWN)
				.floatValue(); // 产生缩放比例
		// For 1000x500 into 400x400 the scales are 0.4 and 0.8; adjusting uses the smaller for
		// both, giving 400x200 with the aspect kept, otherwise 400x400 stretched.
		if (isAdjust) {
			scaleWidth = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;
			scaleHeight = scaleWidth;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight); // 产生缩放比例
		// 返回新的图片
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	

}
