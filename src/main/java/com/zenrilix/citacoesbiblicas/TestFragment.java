/*
 * A pager page that inflates one of three layouts chosen by its page position. The position
 * survives recreation through the saved state. The pager adapter creates it through newInstance
 * with a title, an index and a context.
 */
package com.zenrilix.citacoesbiblicas;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;

public final class TestFragment extends SherlockFragment {
	private static final String KEY_CONTENT = "TestFragment:Content";
	private static final String KEY_POSITION = "TestFragment:Position";
	static Context mContext;

	/**
	 * Fields are set directly, not through arguments; the position is saved with the state, so a
	 * recreated fragment keeps its page. mContext is static, so every TestFragment shares the
	 * context from the latest call.
	 */
	public static TestFragment newInstance(String content, int position , Context mContext) {
		TestFragment fragment = new TestFragment();
		fragment.mContext = mContext;
		fragment.mContent = content;
		fragment.mPosition = position;

		return fragment;
	}

	private String mContent = "???";
	private int mPosition = -1;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A saved position wins over the one set by newInstance. The current value is only the
		// fallback when the key is absent.
		if (savedInstanceState != null)
			mPosition = savedInstanceState.getInt(KEY_POSITION, mPosition);
		// This starting value is always replaced below. ADD_PAGE gives add, DONATE_PAGE gives
		// donate, and any other position, including the default -1, gives affiliate.
		int RESOURCE = R.layout.donate;
		if (mPosition == Global.ADD_PAGE)
			RESOURCE = R.layout.add;
		else if (mPosition == Global.DONATE_PAGE)
			RESOURCE = R.layout.donate;
		else
			RESOURCE = R.layout.affiliate;
		
		View myFragmentView = inflater.inflate(RESOURCE, container, false);
		
		return myFragmentView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The content is saved here, but onCreateView reads back only the position.
		outState.putString(KEY_CONTENT, mContent);
		outState.putInt(KEY_POSITION, mPosition);
	}
}
