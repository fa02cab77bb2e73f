/*
 * File and image helpers: a check that external storage is mounted, a recursive folder size,
 * size-to-text formatting, recursive clearing of folder contents, and grayscale conversion of a
 * bitmap. The methods that catch exceptions log them with CrashHandler.saveCrashLog and report the
 * failure as false.
 */
package com.cytavo.official.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Environment;

import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.log.CrashHandler;

import java.io.File;
import java.text.DecimalFormat;

/**
 * <p>
 * <b>StorageUtils</b> 文件保存工具类<br />
 * </p>
 * 
 */
public class StorageUtils {

	private static StorageUtils instance;
	public static User currentUser;

	/**
	 * Synchronized lazy creation, so concurrent first calls still get a single instance.
	 */
	public static synchronized StorageUtils getInstance() {
		if (instance == null) {
			instance = new StorageUtils();
		}
		return instance;
	}

	/**
	 * 判断外部存储卡是否就绪
	 * 
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		try {
			String rootDir = Environment.getExternalStorageState();
			if (android.os.Environment.MEDIA_MOUNTED.equals(rootDir)) {
				return true;
			}
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
		}
		return false;
	}

	/**
	 * 递归求取目录大小
	 * 
	 * @param folder
	 * @return
	 */
	public static long calculateFolderSize(File folder) {
		// A missing folder adds nothing. listFiles returns null for a non-directory or when the
		// folder cannot be read, and that also gives 0. Subdirectories are added recursively.
		long size = 0;
		if (folder.exists()) {
			File[] flist = folder.listFiles();
			
			if(flist == null){
				return 0;
			}

			for (File file : flist) {
				if (file.isDirectory()) {
					size = size + calculateFolderSize(file);
				} else {
					size = size + file.length();
				}
			}

		}
		return size;
	}

	public static String formatFileSize(long fileSize) {
		DecimalFormat df = new DecimalFormat("###.##");
		float f;
		// Sizes under 1 MiB are shown in KB with at most two decimals, larger ones in M. For
		// example, 1536 gives 1.5KB and 3,145,728 gives 3M.
		if (fileSize < 1024 * 1024.0) {
			f = (float) (fileSize / 1024.0);
			return df.format(f) + "KB";
		} else {
			f = (float) (fileSize / (1024 * 1024.0));
			return df.format(f) + "M";
		}

	}

	public static String formatSizeKb(long fileSize) {
		DecimalFormat df = new DecimalFormat("###.##");
		float f = (float) (fileSize / 1024.0);
		return df.format(f) + "KB";
	}

	/**
	 * 删除一个文件夹的所有文件
	 * 
	 * @param folder
	 * @return
	 */
	public static boolean deleteFolder(File folder) {
		try {
			if (folder.exists()) {
				File[] files = folder.listFiles();

				// Only files are deleted, and every subdirectory is emptied recursively, so the
				// folder and its subdirectories themselves remain. Results of delete are not
				// checked, so true can come back with files still present.
				for (File file : files) {
					if (file.isDirectory()) {
						deleteFolder(file);
					} else {
						file.delete();
					}
				}
			}
			return true;
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
		}
		return false;
	}
	
	/**
	 * 删除一个文件夹的所有文件 除去except那个文件
	 * 
	 * @param folder
	 * @return
	 */
	public static boolean deleteFolderExcept(File folder, String except) {
		try {
			if (folder.exists()) {
				File[] files = folder.listFiles();

				for (File file : files) {
					if (file.isDirectory()) {
						deleteFolder(file);
					} else {
						// except must be an absolute path. Only a top-level file can be spared,
						// because subdirectories are cleared in full through deleteFolder.
						if (!file.getAbsolutePath().equals(except)) {
							file.delete();
						}
					}
				}
			}
			return true;
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
		}
		return false;
	}
	
	public static Bitmap toGrayscale(Bitmap bmpOriginal) // 传入原图像
	{
		int width, height;
		height = bmpOriginal.getHeight();
		width = bmpOriginal.getWidth();

		// RGB_565 has no alpha channel, so transparent pixels in the source end up opaque in the
		// result.
		Bitmap bmpGrayscale = Bitmap.createBitmap(width, height,
				Bitmap.Config.RGB_565); // 创建一个同样大小的位图
		Canvas c = new Canvas(bmpGrayscale); // 用它去创建一个画布
		Paint paint = new Paint(); // 创建画笔
		ColorMatrix cm = new ColorMatrix(); // 创建颜色矩阵
		cm.setSaturation(0); // 0表示灰色,1表示原图
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm); // 用矩阵创建一个颜色过滤器
		paint.setColorFilter(f); // 将颜色过滤器设置到画笔中
		c.drawBitmap(bmpOriginal, 0, 0, paint); // 在画布上将原图用画笔画上去
		return bmpGrayscale;// 返回灰色的位图
	}

}
