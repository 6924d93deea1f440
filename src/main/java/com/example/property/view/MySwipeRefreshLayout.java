/*
 * Adds load-more to a pull-to-refresh layout. On the first layout it finds the first ListView
 * child and becomes that list's scroll listener. onScroll then calls OnLoadListener.onLoad when
 * the last item becomes visible. isLoading blocks further calls until the owner calls
 * setLoading(false). loadCount and leftBottom stop repeated calls while the list sits at the
 * bottom with no new rows.
 */
package com.example.property.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新（父类的 OnRefreshListener），上拉加载：里面的 ListView 滑到最后一条时调用 onLoad 加载下一页
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout implements
		AbsListView.OnScrollListener {

	private ListView mListView;
	private OnLoadListener mOnLoadListener;
	// 正在加载下一页
	private boolean isLoading = false;
	// 上次加载时的条数
	private int loadCount = 0;
	// 上次加载后离开过最后一条
	private boolean leftBottom = false;

	public MySwipeRefreshLayout(Context context) {
		super(context);
	}

	public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// 找到里面的 ListView
		if (mListView == null) {
			// Only direct children are searched, and registering here replaces any scroll listener
			// already set on that list.
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child instanceof ListView) {
					mListView = (ListView) child;
					mListView.setOnScrollListener(this);
					break;
				}
			}
		}
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		mOnLoadListener = loadListener;
	}

	/**
	 * 加载完成后设为 false，才能再次加载
	 */
	public void setLoading(boolean loading) {
		isLoading = loading;
	}

	/**
	 * Only the positions reported by onScroll are used.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Bottom means the last visible index equals the last item index: with first 15, 5 visible
		// and 20 total, 15 + 5 - 1 equals 19.
		boolean atBottom = totalItemCount > 0
				&& firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1;
		if (!atBottom && !isLoading) {
			leftBottom = true;
		}
		// 停在最后一条时重新布局不再加载，否则没有新数据时会一直加载下去
		if (atBottom && !isLoading && mOnLoadListener != null
				&& (totalItemCount != loadCount || leftBottom)) {
			// Example: a load at 20 items that brings nothing leaves the total at 20 and
			// leftBottom false. Re-layouts at the bottom then do not load again until the user
			// scrolls away and back or the count changes.
			isLoading = true;
			loadCount = totalItemCount;
			leftBottom = false;
			mOnLoadListener.onLoad();
		}
	}

	/**
	 * 上拉加载的监听
	 */
	public interface OnLoadListener {
		void onLoad();
	}
}
