package com.example.property.text;

public class Port {

	public static String urlString0 = "http://server.example:8080/cgi/owifi-delete.php?token=YOUR_TOKEN&key=";// 服务器路径
	public static String urlString1 = "http://server.example:8080/cgi/owifi-insert.php?token=YOUR_TOKEN&key=order-";// 服务器路径
	public static String urlString2 = "http://server.example:8080/cgi/owifi-get.php?token=YOUR_TOKEN&key=order-";// 服务器路径
																																																// 获取订单接口
	public static String urlString3 = "http://server.example:8080/cgi/owifi-delete.php?token=YOUR_TOKEN";// 服务器路径
																																																// 取消订单接口
	public static String urlString4 = "http://server.example:8080/cgi/owifi-insert.php?token=YOUR_TOKEN&key=ordercomment-";// 评价订单接口
	public static String urlString5 = "http://server.example:8080/cgi/owifi-get.php?token=YOUR_TOKEN&key=ordercomment-";// 服务器路径
																																																// 获取评价标签接口
	public static String urlString7 = "http://server.example:8080/cgi/owifi-get.php?token=YOUR_TOKEN&key=property&page=";// 页面加载
	public static String urlString8 = "http://server.example:8080/wgyt/bandin.php";// 服务器路径
																			// 注册接口
	public static String urlString9 = "http://server.example:8080/wgyt/authcode.php";// 服务器路径
																					// 获取验证码接口
	public static String urlString10 = "http://server.example:8080/wgyt/api-upload-user-img.php";// 修头像接口
	public static String urlString11 = "http://server.example:8080/wgyt/api-user.php?tel=";// 获取用户信息
																								// 接口
	public static String urlString12 = "http://server.example:8080/wgyt/api-set-user-uname.php?tel=";// 修改姓名接口
	public static String urlString13 = "http://server.example:8080/wgyt/api-set-user-gender.php?tel=";// 修改性别接口
	public static String urlString14 = "http://server.example:8080/wgyt/api-upload-user-img.php?tel=";// 修改头像接口

	public static String urlString15 = "http://server.example:8080/cgi/owifi-insert.php?token=YOUR_TOKEN&key=notice-";// 保存消息Json
	public static String urlString16 = "http://server.example:8080/cgi/owifi-get.php?token=YOUR_TOKEN&key=notice-";// 读取消息Json
	public static String urlString17 = "http://server.example:8080/cgi/owifi-insert.php?token=YOUR_TOKEN&key=feedback";// 保存意见Json

	public static String urlString18 = "http://www.server.example:8080/wgyt/api-get-propertyinfo-by-propertyid.php?propertyid=";// 物业信息
	public static String urlString19 = "http://www.server.example:8080/wgyt/api-select-property_shops-list.php?propertyid=";// 服务器路径
																															// 加载商店的接口

	public static String urlString20 = "http://server.example:8080/cgi/owifi-insert.php?token=YOUR_TOKEN&key=app-tocken-";// 保存APPtocken
	public static String urlString21 = "http://server.example:8080/cgi/owifi-insert.php?token=YOUR_TOKEN&key=Idle-";// 保存Idle商品接口
	public static String urlString22 = "http://server.example:8080/cgi/owifi-get.php?token=YOUR_TOKEN&key=Idle-";// 获取Idle商品信息接口

	public static String urlString23 = "http://server.example:8080/cgi/owifi-get.php?token=YOUR_TOKEN&key=control-1";// 获取控制信息接口
	public static String urlString24 = "http://server.example:8080/cgi/owifi-get.php?token=YOUR_TOKEN&key=property-";// 获取property信息接口
	public static String urlString25 = "http://server.example:8080/cgi/owifi-insert.php?token=YOUR_TOKEN&key=broad-";// 保存broad接口
	public static String urlString26 = "http://server.example:8080/cgi/owifi-get.php?token=YOUR_TOKEN&key=broad-";// 获取broad信息接口
	public static String urlString27= "http://server.example:8080/cgi/owifi-insert.php?token=YOUR_TOKEN&key=cableTV-";// 保存cableTV接口
	public static String urlString28 = "http://server.example:8080/cgi/owifi-get.php?token=YOUR_TOKEN&key=cableTV-";// 获取cableTV信息接口
	public static String urlString29= "http://server.example:8080/cgi/owifi-get.php?token=YOUR_TOKEN&key=payment-";// 获取payment信息接口
	public static String urlString30 = "http://server.example:8080/wgyt/password.php";// 服务器路径
																					// 重置密码接口
	public static String urlString31 = "http://server.example:8080/cgi/owifi-update.php?token=YOUR_TOKEN";// 修改接口

}
