/*
 * Holds a version number, its download address and its release notes, each filled in through its
 * own setter.
 */
package com.example.property.text;

/**
 * 版本信息
 */
public class Versions {

	private String version;// 版本号
	private String url;// 下载地址
	private String note;// 更新说明

	public void setVersion(String version) {
		this.version = version;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
