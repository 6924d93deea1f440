/*
 * Holds a property's id, phone, name and address from the constructor; only the phone and name can
 * be read back.
 */
package com.example.property.text;

/**
 * 物业信息
 */
public class Wuye {

	private String Id;// 物业Id
	private String tel;// 物业电话
	private String name;// 物业名称
	private String address;// 物业地址

	public Wuye(String Id, String tel, String name, String address) {
		super();
		this.Id = Id;
		this.tel = tel;
		this.name = name;
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public String getName() {
		return name;
	}

}
