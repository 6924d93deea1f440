/*
 * Holds one second-hand listing: title, description, price, type, time, address, the poster's
 * name, avatar and phone, image paths, an id and a trade status. Every field is set once by the
 * constructor and only read afterwards.
 */
package com.example.property.text;

/**
 * 闲置商品
 */
public class Idle {

	private String title;// 标题
	private String content;// 描述
	private String head;// 发布人头像
	private String[] imgs;// 图片路径
	private String price;// 价格
	private String type;// 类型
	private String ctime;// 发布时间
	private String address;// 地址
	private String name;// 发布人
	private String Id;// Id
	private String await;// 交易状态
	private String tel;// 发布人电话

	/**
	 * Twelve arguments, eleven of them strings, taken in field order; a swap between two strings
	 * such as name and tel is not caught by the compiler.
	 */
	public Idle(String title, String content, String head, String[] imgs,
			String price, String type, String ctime, String address,
			String name, String Id, String await, String tel) {
		super();
		this.title = title;
		this.content = content;
		this.head = head;
		this.imgs = imgs;
		this.price = price;
		this.type = type;
		this.ctime = ctime;
		this.address = address;
		this.name = name;
		this.Id = Id;
		this.await = await;
		this.tel = tel;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getHead() {
		return head;
	}

	/**
	 * Returns the stored array itself, so a caller that writes into it changes this listing.
	 */
	public String[] getImgs() {
		return imgs;
	}

	public String getPrice() {
		return price;
	}

	public String getType() {
		return type;
	}

	public String getCtime() {
		return ctime;
	}

	public String getAddress() {
		return address;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return Id;
	}

	public String getAwait() {
		return await;
	}

	public String getTel() {
		return tel;
	}

}
