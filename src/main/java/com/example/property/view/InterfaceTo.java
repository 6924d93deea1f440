/*
 * Declares one method, setInterface, which takes no arguments and returns nothing.
 */
package com.example.property.view;

public interface InterfaceTo {

	/**
	 * @category 设置监听接口
	 */
	void setInterface();

}
