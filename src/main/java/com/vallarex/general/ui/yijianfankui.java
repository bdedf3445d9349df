/*
 * Feedback screen built on the shared indicator activity. After the base setup it attaches a
 * FeedbackCloseListener to the back view, and of the page callbacks it keeps only the selected
 * index.
 */
package com.vallarex.general.ui;

import android.os.Bundle;

import com.vallarex.app.jianfei.R;
import com.vallarex.general.ui.mainui.IndicatorFragmentsearchActivity;

/**
 * 意见反馈: 常见问题和我的反馈两个标签页, 下方输入框发送反馈.
 */
public class yijianfankui extends IndicatorFragmentsearchActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lookup runs after super.onCreate so it can find the back view in the base activity's
		// content.
		findViewById(R.id.ll_back).setOnClickListener(new FeedbackCloseListener(this));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Stores the index in the inherited currentPage field; scroll offsets are ignored above.
		currentPage = position;
	}
}
