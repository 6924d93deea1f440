/*
 * A callback with one method, used to make a comment list refresh itself.
 */
package com.property.interfac;

/**
 * 评论列表的刷新接口
 */
public interface CommitGenXin {

	void GenXin();

}
