package com.example.property.text;

import java.io.Serializable;

/**
 * 订单或帖子。订单的构造为 (time, type, content, ctime, id, imgnum, imgs, state)，
 * 帖子的构造为 (name, tel, content, ctime, id, imgnum, imgs, head)。
 */
public class Dynamic implements Serializable {

	private String time;// 时间（帖子为发布人姓名）
	private String type;// 类型（帖子为发布人电话）
	private String content;// 内容
	private String ctime;// 创建时间
	private String id;// Id
	private String imgnum;// 图片张数
	private String[] imgs;// 图片路径
	private String state;// 状态（帖子为头像）

	public Dynamic(String time, String type, String content, String ctime,
			String id, String imgnum, String[] imgs, String state) {
		super();
		this.time = time;
		this.type = type;
		this.content = content;
		this.ctime = ctime;
		this.id = id;
		this.imgnum = imgnum;
		this.imgs = imgs;
		this.state = state;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getCtime() {
		return ctime;
	}

	public String getId() {
		return id;
	}

	public String[] getImgs() {
		return imgs;
	}

	public String getState() {
		return state;
	}

}
