/*
 * Holds the seven display fields of one store, set once in the constructor and read through
 * getters; with no setters, a changed store means a new object.
 */
package com.example.property.text;

/**
 * 商店
 */
public class ConvenientStore {

	private String img;// 图标
	private String storeName;// 商店名字
	private String businessTimes;// 营业时间
	private String introduction;// 介绍
	private String salesman;// 联系人
	private String addr;// 地址
	private String storeTel;// 电话

	/**
	 * All seven arguments are strings in field order, so swapped arguments compile without
	 * complaint and show up as wrong labels on screen.
	 */
	public ConvenientStore(String img, String storeName, String businessTimes,
			String introduction, String salesman, String addr, String storeTel) {
		super();
		this.img = img;
		this.storeName = storeName;
		this.businessTimes = businessTimes;
		this.introduction = introduction;
		this.salesman = salesman;
		this.addr = addr;
		this.storeTel = storeTel;
	}

	public String getImg() {
		return img;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getBusinessTimes() {
		return businessTimes;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getSalesman() {
		return salesman;
	}

	public String getAddr() {
		return addr;
	}

	public String getStoreTel() {
		return storeTel;
	}

}
