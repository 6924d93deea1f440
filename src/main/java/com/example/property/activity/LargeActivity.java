/*
 * Full-screen image viewer. The launching screen passes an array of image paths under "img" and
 * the tapped index under "position". setView reads them, installs a pager with one ImageView per
 * path, jumps to the tapped page and shows a counter, and setListener keeps the counter in step as
 * pages change.
 */
package com.example.property.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.property.R;
import com.example.property.view.BitmapHelper;

/**
 * 查看大图
 */
public class LargeActivity extends Activity {
	private TextView text_back, text_info;
	private ViewPager viewPager;
	private String[] img;// 图片路径
	private int position;// 点击的第几张

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_large);
		setView();
		setListener();
	}

	public void setView() {
		Bundle bundle = getIntent().getExtras();
		img = bundle.getStringArray("img");
		// The counter is 1-based: a position of 2 among 5 images shows 3/5.
		position = bundle.getInt("position");
		text_back = (TextView) findViewById(R.id.textView_ShouhuoAddressBianji_back);
		text_info = (TextView) findViewById(R.id.textView_ShouhuoAddressBianji_info);
		viewPager = (ViewPager) findViewById(R.id.viewPager_tu);
		viewPager.setAdapter(new ImgAdapter());
		// The adapter has to be set before setCurrentItem, otherwise the pager has no pages to
		// move to.
		viewPager.setCurrentItem(position);
		text_info.setText((position + 1) + "/" + img.length);
	}

	public void setListener() {
		text_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 翻页时显示第几张
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				text_info.setText((position + 1) + "/" + img.length);
			}
		});
	}

	/**
	 * 每页一张图片
	 */
	class ImgAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return img.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page builds a fresh ImageView, adds it to the container itself and returns the
			// view as the page key, which isViewFromObject compares by identity.
			ImageView imageView = new ImageView(LargeActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			BitmapHelper.getBitmapUtils().display(imageView, img[position]);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem added, so pages the pager discards do not
			// pile up in the container.
			container.removeView((View) object);
		}
	}
}
