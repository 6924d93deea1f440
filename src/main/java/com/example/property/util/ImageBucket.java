/*
 * Groups one folder's images with its name and a selection count.
 */
package com.example.property.util;

import java.util.List;

public class ImageBucket {
	public int count = 0;// 显示当前图片的选择选择了几张
	public String bucketName;// 存储内部图片的文件夹名
	public List<ImageItem> imageList;// 内部图片数据结构
}
