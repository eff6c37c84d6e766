package com.zenrilix.citacoesbiblicas;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	
	void setViewPager(ViewPager view);

	void setViewPager(ViewPager view, int initialPosition);

	void notifyDataSetChanged();
	
	void setCurrentItem(int item);
	
	/**
	 * The indicator is itself the pager's listener, so other listeners are registered through it.
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	
	
}
