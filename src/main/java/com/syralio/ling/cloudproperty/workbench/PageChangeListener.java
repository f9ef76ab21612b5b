/*
 * Keeps the workbench's radio buttons in step with the ViewPager: when a page becomes selected,
 * the button for its position is checked. The scrolling callbacks are left empty.
 */
package com.syralio.ling.cloudproperty.workbench;

import android.support.v4.view.ViewPager;

/** The shown page checks its radio button: 0 swipe, 1 cards, 2 all orders, 3 complete. */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

	private final WorkBenchActivity activity;

	public PageChangeListener(WorkBenchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			activity.swipeRadio.setChecked(true);
			break;
		case 1:
			activity.cardRadio.setChecked(true);
			break;
		case 2:
			activity.allOrdersRadio.setChecked(true);
			break;
		case 3:
			activity.completeRadio.setChecked(true);
			break;
		// Positions past 3 check nothing, so a fifth page would leave the previous button checked.
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
