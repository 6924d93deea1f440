// Stand-in for xUtils 2's ResponseInfo: carries the response body in the public field result.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	// 返回内容
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
