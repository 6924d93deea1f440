/*
 * Shows the trade-area page for a user who is not logged in; it only inflates fragment_tradelogin,
 * with no data loading or click handling.
 */
package com.example.property.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.property.R;

/**
 * 商圈（未登录时）：只显示布局
 */
public class TradeAreaLoginFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tradelogin, container, false);
	}
}
