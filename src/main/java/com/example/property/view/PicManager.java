package com.example.property.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.util.Map;

public class PicManager {
	
	public Map<String, SoftReference<Bitmap>> imgCache;
	private FileUtils fUtils = new FileUtils();
	
	public PicManager(Map<String, SoftReference<Bitmap>> cache) {
		this.imgCache = cache;
	}
	
	//从缓存当中取图片
	public Bitmap getFromCache(String URL) {
		Bitmap bit = null;
		// For a present key, this returns what the soft reference holds. Once the bitmap is
		// reclaimed that is null, and the card is read again.
		if(imgCache.containsKey(URL)) {
			synchronized (imgCache) {
				SoftReference<Bitmap> bitReference = imgCache.get(URL);
				if(null != bitReference)
					bit = bitReference.get();
			}
		} 
		if(bit == null) {
			bit = getFromSDcard(URL);
			
			// Only decoded bitmaps are cached, so a missing file is looked up on the card on every
			// call.
			if(bit != null) 
				imgCache.put(URL, new SoftReference<Bitmap>(bit));
		}
		return bit;
	}

	
	//从SD卡上取图片
	private Bitmap getFromSDcard(String URL) {
		Bitmap bitmap = null;
		String filename = fUtils.getFName(URL);
		System.out.println("PicManager-->"+filename);
		String path = Environment.getExternalStorageDirectory() + "/";
		try (FileInputStream fis = new FileInputStream(path + "picture/"+ filename)) {
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return bitmap;
	}
}
