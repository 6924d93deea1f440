/*
 * Holds one notice: title, content, issuing section, image count and paths, an id and two time
 * strings, all fixed by the constructor.
 */
package com.example.property.text;

/**
 * 通知公告
 */
public class Notice {

	private String title;// 标题
	private String content;// 内容
	private String section;// 发布部门
	private String imgnum;// 图片张数
	private String id;// Id
	private String time;// 时间
	private String[] imgs;// 图片路径
	private String _ctime;// 发布时间

	/**
	 * Eight arguments in field order; time and _ctime are separate strings, and imgnum and id are
	 * set only here.
	 */
	public Notice(String title, String content, String section, String imgnum,
			String id, String time, String[] imgs, String _ctime) {
		super();
		this.title = title;
		this.content = content;
		this.section = section;
		this.imgnum = imgnum;
		this.id = id;
		this.time = time;
		this.imgs = imgs;
		this._ctime = _ctime;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getSection() {
		return section;
	}

	public String getTime() {
		return time;
	}

	/**
	 * Returns the stored array, not a copy.
	 */
	public String[] getImgs() {
		return imgs;
	}

	public String get_ctime() {
		return _ctime;
	}

}
