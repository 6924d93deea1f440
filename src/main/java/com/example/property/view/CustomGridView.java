/*
 * A grid view that measures tall enough to hold all of its rows, for use inside a scrolling list
 * item.
 */
package com.example.property.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在列表条目里的 GridView：按内容的全部高度测量，所有图片都显示出来
 */
public class CustomGridView extends GridView {

	public CustomGridView(Context context) {
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受限制，不再滚动
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// MeasureSpec keeps its mode in the top two bits, so the size is shifted down to 536870911
		// to fit. AT_MOST with that cap lets the grid take its full content height; the width spec
		// passes through unchanged.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
