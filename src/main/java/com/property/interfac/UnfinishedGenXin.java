/*
 * A callback with one method, used to make the unfinished-orders list refresh itself.
 */
package com.property.interfac;

/**
 * 未完成订单列表的刷新接口
 */
public interface UnfinishedGenXin {

	void Genxin();

}
