// Stand-in for xUtils 2's BitmapUtils: display() shows the loading image, fetches the picture with
// HttpURLConnection on a worker thread within the timeouts, decodes it and shows it, or shows the load-failed
// image. Fetched bitmaps stay in an in-memory map by url; the disk cache path and cache expiry are only kept.
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class BitmapUtils {

	private final Context context;
	private final String diskCachePath;
	/**
	 * This value is only stored. memCache below has no size limit, whereas xUtils caps its memory
	 * cache at this share of the heap.
	 */
	private final float memCachePercent;
	private int loadingImage;// 默认背景图片
	private int loadFailedImage;// 加载失败的默认图片
	private long cacheExpiry;
	private int connectTimeout;
	private int readTimeout;

	// 内存缓存，只在主线程读写
	private final Map<String, Bitmap> memCache = new HashMap<String, Bitmap>();
	// 每个 ImageView 最后要显示的地址（列表里的 View 会被复用）
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public BitmapUtils(Context context, String diskCachePath, float memCachePercent) {
		this.context = context;
		this.diskCachePath = diskCachePath;
		this.memCachePercent = memCachePercent;
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
	}

	public void configDefaultCacheExpiry(long expiry) {
		cacheExpiry = expiry;
	}

	public void configDefaultConnectTimeout(int timeout) {
		connectTimeout = timeout;
	}

	public void configDefaultReadTimeout(int timeout) {
		readTimeout = timeout;
	}

	public void display(final ImageView view, final String url) {
		pending.put(view, url);
		view.setImageResource(loadingImage);
		if (url == null || url.isEmpty()) {
			view.setImageResource(loadFailedImage);
			return;
		}
		Bitmap cached = memCache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		// Each uncached display starts its own thread, where xUtils runs bitmap loads on a small
		// thread pool.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					byte[] bytes = fetch(url);
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				} catch (IOException | RuntimeException e) {
					// 地址不对、网络错误、状态码不对
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						if (result != null) {
							memCache.put(url, result);
						}
						// 这个 View 已改为显示别的地址
						if (!url.equals(pending.get(view))) {
							return;
						}
						if (result != null) {
							view.setImageBitmap(result);
						} else {
							view.setImageResource(loadFailedImage);
						}
					}
				});
			}
		}).start();
	}

	private byte[] fetch(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			int status = conn.getResponseCode();
			if (status < 200 || status > 299) {
				throw new IOException("HTTP " + status);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					bytes.write(buf, 0, n);
				}
				return bytes.toByteArray();
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
