/*
 * Neighbours tab: inflates its layout and makes the idle-items row open IdleActivity.
 */
package com.example.property.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.property.R;
import com.example.property.activity.IdleActivity;

/**
 * 邻居：闲置（二手市场）入口
 */
public class LinjuFragment extends Fragment {
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_linju, container, false);
		// 闲置
		rootView.findViewById(R.id.rlayout1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), IdleActivity.class);
						startActivity(intent);
					}
				});
		return rootView;
	}
}
