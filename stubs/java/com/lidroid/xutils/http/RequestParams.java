// Stand-in for xUtils 2's RequestParams: the body parameters of a POST and the charset they are encoded in.
package com.lidroid.xutils.http;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {

	private final String charset;
	private final List<Map.Entry<String, String>> bodyParams = new ArrayList<Map.Entry<String, String>>();

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new AbstractMap.SimpleImmutableEntry<String, String>(name, value));
	}

	public String getCharset() {
		return charset;
	}

	// 按加入顺序
	public List<Map.Entry<String, String>> getBodyParams() {
		return bodyParams;
	}
}
