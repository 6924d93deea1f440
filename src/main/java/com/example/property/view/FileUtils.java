/*
 * Resolves every path against the external storage root, read once per instance, and copies an
 * input stream into a file there in 4 KB chunks; DownLoad uses its existence check and its writer.
 */
package com.example.property.view;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	/**
	 * Ends with a slash, so the paths callers pass must not start with one.
	 */
	private String SDPATH;

	public FileUtils() {
		SDPATH = Environment.getExternalStorageDirectory() + "/";
	}

	public File createPath(String path) {
		File file = new File(SDPATH + path);
		file.mkdirs();// 创建文件夹
		return file;
	}

	public File createFile(String FileName) throws Exception {
		File file = new File(SDPATH + FileName);
		// createNewFile leaves an existing file in place, and the FileOutputStream opened on it
		// then truncates it.
		file.createNewFile();// 创建文件
		return file;
	}

	public boolean isExist(String Filename) {
		File file = new File(SDPATH + Filename);
		return file.exists();
	}

	public void write2SDCARD(String path, String fileName, InputStream input) {
		OutputStream output = null;
		try {
			createPath(path);
			// path and fileName are joined directly, so path needs its own trailing slash: path a/
			// and name b.png give a/b.png under the root.
			File file = createFile(path + fileName);
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4 * 1024];// 每次存4k
			while (true) {
				int temp = input.read(buffer);
				if (temp == -1)// 读取结束
					break;
				output.write(buffer, 0, temp);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// 没存完的文件删掉，下次重新下载
			new File(SDPATH + path + fileName).delete();
		} finally {
			try {
				if (output != null)
					output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getFName(String url) {
		int index = url.lastIndexOf("/");
		// The result keeps the slash: for .../img/a.png it returns /a.png.
		String FName = url.substring(index);
		return FName;
	}

}
