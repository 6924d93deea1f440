/*
 * Draws a single line of text that crosses the view from right to left and repeats.
 * initScrollTextView records the text, its pixel width and the screen width, and rewinds the
 * offset. startScroll switches motion on. Each onDraw paints the text at screen width minus the
 * offset; while running, it advances the offset and requests another frame.
 */
package com.example.property.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 滚动公告：文字从右边进入，向左移出，循环滚动
 */
public class AutoScrollTextView extends TextView {

	private String text;// 公告标题
	private Paint paint;
	private float textLength = 0f;// 文字长度
	private float viewWidth = 0f;// 屏幕宽度
	private float step = 0f;// 已滚动的距离
	private boolean isStarting = false;// 是否在滚动

	public AutoScrollTextView(Context context) {
		super(context);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initScrollTextView(WindowManager windowManager, String text) {
		this.text = text;
		setText(text);
		paint = getPaint();
		paint.setColor(getCurrentTextColor());
		textLength = paint.measureText(text);
		// The display width is used rather than the view's own width, so the text enters from the
		// screen's right edge.
		viewWidth = windowManager.getDefaultDisplay().getWidth();
		step = 0f;
	}

	public void startScroll() {
		isStarting = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Until initScrollTextView has been called, the view draws as a plain TextView.
		if (text == null) {
			super.onDraw(canvas);
			return;
		}
		canvas.drawText(text, viewWidth - step, getBaseline(), paint);
		if (!isStarting) {
			return;
		}
		// One pixel per frame. With a 1080-pixel screen and 200-pixel text, the offset resets
		// after passing 1280, when the text's right edge has left the view.
		step += 1f;
		// 完全移出后从右边重新开始
		if (step > viewWidth + textLength) {
			step = 0f;
		}
		// Invalidating from inside onDraw keeps frames coming for as long as scrolling is on.
		invalidate();
	}
}
