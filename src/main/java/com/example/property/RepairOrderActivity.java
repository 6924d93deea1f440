/*
 * Shows the user's orders on two swipeable pages, unfinished first and completed second, with a
 * radio group of tabs above them. onCreate inflates the layout, setView binds the views and
 * installs the pager adapter, and setListener wires the back button and keeps the tabs and the
 * pager in step. Checking a tab moves the pager, and selecting a page checks the matching tab.
 * Callers set the static Tag before starting this activity.
 */
package com.example.property;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.example.property.fragment.CompleteFragment;
import com.example.property.fragment.UnfinishedFragment;

/**
 * 我的订单：未完成 / 已完成
 */
public class RepairOrderActivity extends FragmentActivity {
	/**
	 * 订单种类，打开前设置：1 报修订单，2 宽带，3 有线电视
	 */
	public static int Tag;
	private ImageView imageView_back;
	private RadioGroup radioGroup;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_order);
		// setListener uses viewPager and radioGroup, so setView must run first to bind them.
		setView();
		setListener();
	}

	public void setView() {
		imageView_back = (ImageView) findViewById(R.id.imageView_repairOrder);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup_repair);
		viewPager = (ViewPager) findViewById(R.id.viewPager_repair_actitvty);
		viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
	}

	public void setListener() {
		imageView_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 点标签翻页
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the two known tab ids move the pager; any other checked id is ignored.
				if (checkedId == R.id.radio_wei) {
					viewPager.setCurrentItem(0);
				} else if (checkedId == R.id.radio_yi) {
					viewPager.setCurrentItem(1);
				}
			}
		});
		// 翻页选中标签
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Page 0 maps to the unfinished tab, and every other position, here only 1, maps
				// to the completed tab. Checking a tab fires the radio listener, which sets the
				// pager back to the page it already shows.
				if (position == 0) {
					radioGroup.check(R.id.radio_wei);
				} else {
					radioGroup.check(R.id.radio_yi);
				}
			}
		});
	}

	/**
	 * 第一页未完成，第二页已完成
	 */
	class OrderPagerAdapter extends FragmentPagerAdapter {

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// A new fragment is built on each call, but FragmentPagerAdapter only calls getItem
			// when the fragment manager has no fragment for that position yet.
			if (position == 0) {
				return new UnfinishedFragment();
			}
			return new CompleteFragment();
		}

		@Override
		public int getCount() {
			// Fixed at two pages to match the two tabs.
			return 2;
		}
	}
}
