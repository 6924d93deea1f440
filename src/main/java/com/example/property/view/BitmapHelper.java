/*
 * Holds one shared image loader for the app, configured once with a disk cache in the property
 * folder of external storage, placeholder images and timeouts.
 */
package com.example.property.view;

import android.content.Context;
import android.os.Environment;

import com.example.property.R;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;

public class BitmapHelper {

	private static BitmapUtils bmpUtils;

	/**
	 * Returns null until initBitmapUtils has run; each later init call replaces the loader.
	 */
	public static BitmapUtils getBitmapUtils() {
		return bmpUtils;
	}

	public static void initBitmapUtils(Context context) {
		File cacheDir = new File(Environment.getExternalStorageDirectory(),
				"property");
		bmpUtils = new BitmapUtils(context, cacheDir.getAbsolutePath(), 0.25f);
		bmpUtils.configDefaultLoadingImage(R.drawable.loading);// 默认背景图片
		bmpUtils.configDefaultLoadFailedImage(R.drawable.loading);// 加载失败的默认图片
		// 24 * 60 * 60 * 1000 = 86,400,000 milliseconds.
		bmpUtils.configDefaultCacheExpiry(24 * 60 * 60 * 1000L);// 默认二级缓存有效期 1天
		bmpUtils.configDefaultConnectTimeout(5000);// 默认连接超时
		bmpUtils.configDefaultReadTimeout(10000);// 默认读取超时
	}
	
}
