/*
 * Holds one repair order: type, creation time, booked time, content, image paths and state, all
 * set in the constructor.
 */
package com.example.property.text;

/**
 * 维修订单
 */
public class Maintenance {

	private String type;// 类型
	private String _ctime;// 创建时间
	private String times;// 预约时间
	private String content;// 内容
	private String[] imgs;// 图片路径
	private String state;// 状态

	/**
	 * Arguments follow field order; _ctime is the creation time and times the booked time, two
	 * strings that are easy to swap.
	 */
	public Maintenance(String type, String _ctime, String times,
			String content, String[] imgs, String state) {
		super();
		this.type = type;
		this._ctime = _ctime;
		this.times = times;
		this.content = content;
		this.imgs = imgs;
		this.state = state;
	}

	public String getType() {
		return type;
	}

	public String get_ctime() {
		return _ctime;
	}

	public String getTimes() {
		return times;
	}

	public String getContent() {
		return content;
	}

}
