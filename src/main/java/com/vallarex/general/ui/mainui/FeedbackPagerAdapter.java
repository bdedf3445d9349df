/*
 * Supplies the two feedback tabs. Position 0 shows the question list and any other position shows
 * the feedback form, with titles taken from TITLES by the same index.
 */
package com.vallarex.general.ui.mainui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vallarex.general.ui.FeedbackFragment;
import com.vallarex.general.ui.QuestionListFragment;

/** 意见反馈的两个标签页: 常见问题, 我的反馈 */
class FeedbackPagerAdapter extends FragmentPagerAdapter {

	private static final String[] TITLES = { "常见问题", "我的反馈" };

	FeedbackPagerAdapter(IndicatorFragmentsearchActivity activity, FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			// FragmentPagerAdapter calls getItem only for a page it has not created yet, so a new
			// fragment here is not built on every swipe.
			return new QuestionListFragment();
		}
		return new FeedbackFragment();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}
}
