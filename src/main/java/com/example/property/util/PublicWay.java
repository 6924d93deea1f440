/*
 * Holds shared static state: a list of activities and an image limit.
 */
package com.example.property.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个是用于进行图片浏览时的工具类
 * 
 */
public class PublicWay {

	/**
	 * Static, so one list is shared by the whole process.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();

	public static int num = 9;// 图片浏览时限制张数

}
