/*
 * Holds one user's profile as six strings: phone number, name, gender, avatar path, user type and
 * property id, each with its own getter and setter.
 */
package com.example.property.text;

public class User {

	private String tel;// 手机号
	private String cname;// 姓名
	private String gender;// 性别
	private String img;// 头像路径
	/**
	 * Stored exactly as given; no set of allowed values is enforced here.
	 */
	private String usertype;// 用户类型
	private String propertyid;// 物业Id

	/**
	 * Arguments follow the field order and none is checked, so any of them may be null.
	 */
	public User(String tel, String cname, String gender, String img,
			String usertype, String propertyid) {
		super();
		this.tel = tel;
		this.cname = cname;
		this.gender = gender;
		this.img = img;
		this.usertype = usertype;
		this.propertyid = propertyid;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getPropertyid() {
		return propertyid;
	}

	public void setPropertyid(String propertyid) {
		this.propertyid = propertyid;
	}

	@Override
	public String toString() {
		// Any field that is null is printed as the text null.
		return "User [tel=" + tel + ", cname=" + cname + ", gender=" + gender
				+ ", img=" + img + ", usertype=" + usertype + ", propertyid="
				+ propertyid + "]";
	}

}
