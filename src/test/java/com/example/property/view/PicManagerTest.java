/*
 * Robolectric tests of two fallbacks: PicManager rereads a picture from external storage when its
 * cached soft reference is empty, and DownLoad leaves no file after a failed fetch.
 */
package com.example.property.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.lang.ref.SoftReference;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PicManagerTest {

	// 缓存里的图片被回收后，再从卡上读
	@Test
	public void reclaimedPictureIsReadFromCardAgain() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "picture");
		dir.mkdirs();
		// This puts a decodable PNG on the emulated card under the name the url ends with, so the
		// reread has something to decode.
		Files.copy(Paths.get("src/main/res/drawable/loading.png"), new File(dir, "a.png").toPath());
		Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
		// A SoftReference built around null reads back null, the same as one whose bitmap the
		// garbage collector has cleared.
		cache.put("http://server.example:8080/a.png", new SoftReference<Bitmap>(null));
		assertNotNull(new PicManager(cache).getFromCache("http://server.example:8080/a.png"));
	}

	// 下载失败不留下空文件
	@Test
	public void failedDownloadLeavesNoFile() {
		// The address cannot be reached, so the download always fails.
		new DownLoad().download("http://server.example:1/b.png", "picture/", "b.png");
		assertFalse(new FileUtils().isExist("picture/b.png"));
	}

}
