/*
 * Loads a list of GIF cell models from a JSON text file in the app's assets.
 */
package com.cytavo.official.cache.im.util;

import android.content.Context;

import com.cytavo.official.cache.im.gif.GifCellModel;
import com.cytavo.official.util.FileUtils;
import com.cytavo.official.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class GifUtils {
	/**
	 * These are public and not final, so reassigning either path part changes every later lookup.
	 */
	public static String ASSETS_PATH = "gif/";//源文件存放路径
	public static String SUFFIX = ".txt";//文件后缀
 
	/**
	 * The asset path is ASSETS_PATH + fileName + SUFFIX, so fileName "a" reads "gif/a.txt".
	 */
	public static ArrayList<GifCellModel> getGifs(Context context,String fileName){
		ArrayList<GifCellModel> gifs = JsonUtil.getGson()
		.fromJson(FileUtils.readAssetText(context, ASSETS_PATH + fileName+SUFFIX),
				new TypeToken<ArrayList<GifCellModel>>(){}.getType());
		return gifs;
	}
}
