/*
 * Downloads a URL into a file under external storage unless that file already exists, using
 * FileUtils to check for and write it.
 */
package com.example.property.view;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoad {

	public void download(String url, String path, String filename) {
		FileUtils fUtils = new FileUtils();
		// Checks path plus filename against the storage root, the same place write2SDCARD writes,
		// so a file already present is not fetched again.
		if (fUtils.isExist(path + filename))
			return;
		try {
			InputStream iStream = getInput(url);
			System.out.println("DownLoad--->" + iStream);
			// A failed request gives no stream, and then no file is written.
			if (iStream != null) {
				fUtils.write2SDCARD(path, filename, iStream);
				iStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public InputStream getInput(String urlstr) {
		InputStream iStream = null;
		try {
			URL url = new URL(urlstr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Any failure, including a bad URL or an HTTP error status, is printed and makes this
			// return null.
			iStream = conn.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iStream;
	}

}
