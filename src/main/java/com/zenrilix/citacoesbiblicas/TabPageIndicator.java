/*
 * Draws a horizontally scrolling strip of equal-width text tabs, one per ViewPager page, with the
 * selected tab highlighted. setViewPager must come first: it makes this the pager's page-change
 * listener and builds the tabs from the adapter, which must implement TitleProvider. A tab click
 * moves the pager through setCurrentItem, and a swipe arrives at onPageSelected. Both paths end in
 * markSelected, which stores the index and recolours every tab.
 */
package com.zenrilix.citacoesbiblicas;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab a page, titled through the adapter's TitleProvider. It is the pager's listener and
 * hands every callback on to the listener given to setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
	private LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mSelectedTabIndex;

	/**
	 * Each tab carries its index as its tag, set in notifyDataSetChanged, so one listener serves
	 * every tab.
	 */
	private View.OnClickListener mTabClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			setCurrentItem((Integer) view.getTag());
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fill viewport stretches the tab row to the strip's full width, so the weighted tabs
		// share all of it even when there are few.
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setViewPager(ViewPager view) {
		mViewPager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		// Throws ClassCastException if the pager's adapter does not implement TitleProvider.
		TitleProvider adapter = (TitleProvider) mViewPager.getAdapter();
		int count = mViewPager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setTag(i);
			tab.setText(adapter.getTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(4, 20, 4, 20);
			tab.setSingleLine(true);
			tab.setOnClickListener(mTabClickListener);
			// Width 0 with weight 1 gives every tab an equal share of the row.
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Keeps the selection inside the new tab count: with 3 pages and index 5 it becomes 2.
		// With no pages it becomes -1, and markSelected then highlights nothing.
		if (mSelectedTabIndex >= count)
			mSelectedTabIndex = count - 1;
		markSelected(mSelectedTabIndex);
	}

	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		// Also marked here, so the highlight follows the click even if the pager reports no page
		// change.
		markSelected(item);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	private void markSelected(int item) {
		mSelectedTabIndex = item;
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			TextView tab = (TextView) mTabLayout.getChildAt(i);
			tab.setSelected(i == item);
			// The selected tab gets white text on its highlight colour, the others light grey text
			// on a dark background.
			tab.setTextColor(i == item ? Color.WHITE : Color.LTGRAY);
			tab.setBackgroundColor(i == item ? Color.rgb(0x33, 0x66, 0x99) : Color.rgb(0x22, 0x22, 0x22));
		}
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null)
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	public void onPageSelected(int position) {
		// The tab is marked before the outside listener hears of the change, so that listener sees
		// an up-to-date strip.
		markSelected(position);
		if (mListener != null)
			mListener.onPageSelected(position);
	}

	public void onPageScrollStateChanged(int state) {
		if (mListener != null)
			mListener.onPageScrollStateChanged(state);
	}
}
