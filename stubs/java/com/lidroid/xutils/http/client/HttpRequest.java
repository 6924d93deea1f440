// Stand-in for xUtils 2's HttpRequest: only its nested HttpMethod enum, which names the request method.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	// 请求方式
	public enum HttpMethod {
		GET, POST
	}
}
