/*
 * Reads single string fields from the text of a JSON response.
 */
package com.example.property.text;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJson {
	/**
	 * @category 解析Json
	 */
	public static String parseerror(String json) throws Exception {
		JSONObject jsonObject = new JSONObject(json);
		// Throws if the text is not JSON or has no error key, so callers must catch the exception.
		String error = jsonObject.getString("error");
		return error;
	}

	/**
	 * @category 解析Json
	 */
	public static String parseaffected(String resJson) {
		String affected_rows = null;
		try {
			JSONObject json = new JSONObject(resJson);
			// On bad JSON or a missing key the exception is printed and null is returned.
			affected_rows = json.getString("affected_rows");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return affected_rows;
	}

}
