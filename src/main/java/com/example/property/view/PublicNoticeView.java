/*
 * Linear layout that inflates the notice_title layout, keeps the AutoScrollTextView inside it, and
 * starts it scrolling once bindNotices supplies text and an Activity. Construction inflates the
 * layout and posts a what=1 message three seconds later, which mHandler receives without acting on
 * it. NoticeTitleOnClickListener shows the id it was created with as a short toast through
 * displayNoticeContent.
 */
package com.example.property.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.example.property.R;

public class PublicNoticeView extends LinearLayout
{
	private static final String TAG = "LILITH";
	private Context mContext;
	private View scrollTitleView;
	private AutoScrollTextView tv_notice;
	private ViewFlipper viewFlipper;

	private Intent intent;

	public PublicNoticeView(Context context)
	{
		super(context);
		this.mContext = context;
		init();
	}

	public PublicNoticeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.mContext = context;
		init();
	}

	/**
	 * Needs an Activity for its WindowManager. tv_notice is set during construction, so this may be
	 * called any time after.
	 */
	public void bindNotices(String notice, Activity c)
	{
		tv_notice.initScrollTextView(c.getWindowManager(), notice);
		tv_notice.startScroll();
	}

	/**
	 * mHandler is a field initializer, which Java runs after super() and before the constructor
	 * body. So the handler already exists when this posts the message.
	 */
	private void init()
	{
		bindLinearLayout();
		Message msg = new Message();
		msg.what = 1;
		mHandler.sendMessageDelayed(msg, 3000);
	}

	/**
	 * Each call adds another child view and points tv_notice at the newest one.
	 */
	public void bindLinearLayout()
	{
		// Inflated with a null parent, so the view stays detached until addView attaches it with
		// fill-parent size.
		scrollTitleView = LayoutInflater.from(mContext).inflate(
				R.layout.notice_title, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		addView(scrollTitleView, layoutParams);
		tv_notice = (AutoScrollTextView) scrollTitleView.findViewById(R.id.textView1);

	}

	public void getPublicNotices()
	{
	}

	
	/**
	 * Only shows titleid as a short toast in the given context. No content is loaded.
	 */
	public void displayNoticeContent(Context context, String titleid)
	{
		Toast.makeText(context, titleid, Toast.LENGTH_SHORT).show();
	}

	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			default:
			}
		}
	};

	/**
	 * Keeps the context and text passed at construction, and each click forwards them to
	 * displayNoticeContent.
	 */
	class NoticeTitleOnClickListener implements OnClickListener
	{
		private Context context;
		private String titleid;
		
		

		public NoticeTitleOnClickListener(Context context,  String whichText)
		{
			this.context= context;
			
			
			this.titleid = whichText;
			
			
		}

		public void onClick(View v)
		{
			displayNoticeContent(context, titleid);
		}
	}

}
