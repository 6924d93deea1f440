/*
 * Builds the community-services page: a grid of fourteen text entries, each opening a different
 * store-list activity. onCreateView inflates the layout and calls setView. setView gives every
 * entry view its position in ids as a tag, and gives all of them one shared click listener. The
 * listener reads that tag back and uses it as an index into classes, so the two arrays are
 * parallel and must keep the same length and order.
 */
package com.example.property.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.property.R;
import com.example.property.activity.CableTVListActivity;
import com.example.property.activity.ClinicPharmacyActivity;
import com.example.property.activity.ConvenientStoreActivity;
import com.example.property.activity.CourierActivity;
import com.example.property.activity.DomesticIntermediaryActivity;
import com.example.property.activity.DryCleaningActivity;
import com.example.property.activity.FoodTakeAwayActivity;
import com.example.property.activity.HouseholdAppliancesActivity;
import com.example.property.activity.LockingActivity;
import com.example.property.activity.MilkWaterActivity;
import com.example.property.activity.MoveHouseActivity;
import com.example.property.activity.RecyclingActivity;
import com.example.property.activity.ShoesRepairedActivity;
import com.example.property.activity.WashCarActivity;

/**
 * 社区服务：每个入口打开一类商店列表
 */
public class ShequFragment extends Fragment {
	/**
	 * Kept so setView can search the inflated layout for the entries.
	 */
	private View rootView;
	// 入口
	private int[] ids = { R.id.textView1_1, R.id.textView1_2,
			R.id.textView1_3, R.id.textView1_4, R.id.textView1_5,
			R.id.textView1_6, R.id.textView2_1, R.id.textView2_2,
			R.id.textView2_3, R.id.textView2_4, R.id.textView2_5,
			R.id.textView2_6, R.id.textView3_1, R.id.textView3_2 };
	// 对应的界面
	private Class<?>[] classes = { ConvenientStoreActivity.class,
			FoodTakeAwayActivity.class, MilkWaterActivity.class,
			ClinicPharmacyActivity.class, RecyclingActivity.class,
			CourierActivity.class, CableTVListActivity.class,
			HouseholdAppliancesActivity.class, LockingActivity.class,
			WashCarActivity.class, ShoesRepairedActivity.class,
			DryCleaningActivity.class, MoveHouseActivity.class,
			DomesticIntermediaryActivity.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_shequ, container, false);
		// Must run after rootView is assigned, since it looks up views inside it.
		setView();
		return rootView;
	}

	private void setView() {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The tag is the array position set in setView. For example, the seventh entry,
				// textView2_1, has tag 6 and opens classes[6], CableTVListActivity.
				intent.setClass(getActivity(), classes[(Integer) v.getTag()]);
				startActivity(intent);
			}
		};
		for (int i = 0; i < ids.length; i++) {
			// Each id must exist in fragment_shequ; a missing one yields null here and the next
			// line throws.
			View view = rootView.findViewById(ids[i]);
			view.setTag(i);
			view.setOnClickListener(listener);
		}
	}
}
