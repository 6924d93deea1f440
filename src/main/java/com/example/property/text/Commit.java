/*
 * Holds one comment on an order as three strings with getters and setters; being Serializable, an
 * instance can be put whole into a Bundle or Intent.
 */
package com.example.property.text;

import java.io.Serializable;

/**
 * 评论
 */
public class Commit implements Serializable {

	private String uuid;// 所评论的订单Id
	private String name;// 评论人
	private String content;// 评论内容

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
