/*
 * Lists the names from the RongIM conversation list as plain text rows, with a text view shown
 * when the list is empty. The names list is shared with the adapter, so loadData refills it in
 * place and then notifies the adapter. Reloading happens on every resume and whenever the fragment
 * is shown again after being hidden.
 */
package com.property.rongyun;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.property.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：会话列表，每行显示对方的名字
 */
public class ConversationListStaticFragment extends Fragment {
	private View rootView;
	/** 会话列表 */
	private ListView conversationlist;
	private ArrayAdapter<String> adapter;
	private List<String> names = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.conversation_list, container,
				false);
		conversationlist = (ListView) rootView
				.findViewById(R.id.conversationlist);
		// 没有会话时显示“暂无会话”
		conversationlist.setEmptyView(rootView.findViewById(R.id.textview1));
		adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, names);
		conversationlist.setAdapter(adapter);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume follows onCreateView, so the adapter is already set here.
		loadData();
	}

	/**
	 * A fragment switched with hide and show is not resumed again, so this catches it becoming
	 * visible.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			loadData();
		}
	}

	// 刷新会话
	private void loadData() {
		// Cleared so that each load replaces the rows instead of appending to them.
		names.clear();
		List<UserInfo> list = RongIM.getInstance().getConversationList();
		for (int i = 0; i < list.size(); i++) {
			names.add(list.get(i).getName());
		}
		adapter.notifyDataSetChanged();
	}
}
