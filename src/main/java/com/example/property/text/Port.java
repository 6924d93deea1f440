/*
 * Collects the server addresses the app calls as public static strings. Most end in an open query
 * parameter or a key prefix, so a caller builds a request by appending a value such as an id, a
 * phone number or a page number. Insert and get entries that share a prefix address the same
 * stored key. The fields are not final, so code anywhere can reassign one and every later reader
 * sees the change.
 */
package com.example.property.text;

public class Port {

	/**
	 * Ends with an empty key parameter, so the caller appends the whole key to delete.
	 */
	public static String urlDeleteKey = "http://server.example:8080/cgi/owifi-delete.php?token=YOUR_TOKEN&key=";// 服务器路径
	/**
	 * The caller appends an id after the hyphen: appending 12 gives the key order-12, which
	 * urlOrderGet plus 12 reads back.
	 */
	public static String urlOrderInsert = "http://server.example:8080/cgi/owifi-insert.php?token=YOUR_TOKEN&key=order-";// 服务器路径
	public static String urlOrderGet = "http://server.example:8080/cgi/owifi-get.php?token=YOUR_TOKEN&key=order-";// 服务器路径
																																																// 获取订单接口
	public static String urlDelete = "http://server.example:8080/cgi/owifi-delete.php?token=YOUR_TOKEN";// 服务器路径
																																																// 取消订单接口
	public static String urlOrderCommentInsert = "http://server.example:8080/cgi/owifi-insert.php?token=YOUR_TOKEN&key=ordercomment-";// 评价订单接口
	/**
	 * Shares its prefix with urlOrderCommentInsert, so a comment saved under one suffix is read
	 * back with the same suffix.
	 */
	public static String urlOrderCommentGet = "http://server.example:8080/cgi/owifi-get.php?token=YOUR_TOKEN&key=ordercomment-";// 服务器路径
																																																// 获取评价标签接口
	public static String urlPropertyPage = "http://server.example:8080/cgi/owifi-get.php?token=YOUR_TOKEN&key=property&page=";// 页面加载
	public static String urlBandin = "http://server.example:8080/wgyt/bandin.php";// 服务器路径
																			// 注册接口
	public static String urlAuthcode = "http://server.example:8080/wgyt/authcode.php";// 服务器路径
																					// 获取验证码接口
	public static String urlUploadUserImg = "http://server.example:8080/wgyt/api-upload-user-img.php";// 修头像接口
	/**
	 * The phone number is appended directly after tel=, as it is for the name, gender and avatar
	 * entries below.
	 */
	public static String urlUser = "http://server.example:8080/wgyt/api-user.php?tel=";// 获取用户信息
																								// 接口
	public static String urlSetUserUname = "http://server.example:8080/wgyt/api-set-user-uname.php?tel=";// 修改姓名接口
	public static String urlSetUserGender = "http://server.example:8080/wgyt/api-set-user-gender.php?tel=";// 修改性别接口
	public static String urlUploadUserImgTel = "http://server.example:8080/wgyt/api-upload-user-img.php?tel=";// 修改头像接口

	public static String urlNoticeInsert = "http://server.example:8080/cgi/owifi-insert.php?token=YOUR_TOKEN&key=notice-";// 保存消息Json
	public static String urlNoticeGet = "http://server.example:8080/cgi/owifi-get.php?token=YOUR_TOKEN&key=notice-";// 读取消息Json
	/**
	 * Unlike the other insert keys this one has no hyphen, so any appended text joins the word
	 * directly.
	 */
	public static String urlFeedbackInsert = "http://server.example:8080/cgi/owifi-insert.php?token=YOUR_TOKEN&key=feedback";// 保存意见Json

	/**
	 * Both property entries take the property id appended after propertyid=.
	 */
	public static String urlPropertyInfo = "http://www.server.example:8080/wgyt/api-get-propertyinfo-by-propertyid.php?propertyid=";// 物业信息
	public static String urlPropertyShops = "http://www.server.example:8080/wgyt/api-select-property_shops-list.php?propertyid=";// 服务器路径
																															// 加载商店的接口

	public static String urlAppTokenInsert = "http://server.example:8080/cgi/owifi-insert.php?token=YOUR_TOKEN&key=app-tocken-";// 保存APPtocken
	public static String urlIdleInsert = "http://server.example:8080/cgi/owifi-insert.php?token=YOUR_TOKEN&key=Idle-";// 保存Idle商品接口
	public static String urlIdleGet = "http://server.example:8080/cgi/owifi-get.php?token=YOUR_TOKEN&key=Idle-";// 获取Idle商品信息接口

	/**
	 * The key is already complete, so nothing is meant to be appended.
	 */
	public static String urlControlGet = "http://server.example:8080/cgi/owifi-get.php?token=YOUR_TOKEN&key=control-1";// 获取控制信息接口
	public static String urlPropertyGet = "http://server.example:8080/cgi/owifi-get.php?token=YOUR_TOKEN&key=property-";// 获取property信息接口
	public static String urlBroadInsert = "http://server.example:8080/cgi/owifi-insert.php?token=YOUR_TOKEN&key=broad-";// 保存broad接口
	public static String urlBroadGet = "http://server.example:8080/cgi/owifi-get.php?token=YOUR_TOKEN&key=broad-";// 获取broad信息接口
	public static String urlCableTVInsert= "http://server.example:8080/cgi/owifi-insert.php?token=YOUR_TOKEN&key=cableTV-";// 保存cableTV接口
	public static String urlCableTVGet = "http://server.example:8080/cgi/owifi-get.php?token=YOUR_TOKEN&key=cableTV-";// 获取cableTV信息接口
	public static String urlPaymentGet= "http://server.example:8080/cgi/owifi-get.php?token=YOUR_TOKEN&key=payment-";// 获取payment信息接口
	public static String urlPassword = "http://server.example:8080/wgyt/password.php";// 服务器路径
																					// 重置密码接口
	public static String urlUpdate = "http://server.example:8080/cgi/owifi-update.php?token=YOUR_TOKEN";// 修改接口

}
