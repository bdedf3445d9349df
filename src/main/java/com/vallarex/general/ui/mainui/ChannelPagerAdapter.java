/*
 * Supplies one fragment per channel from ChannelManager to the activity's ViewPager. Fragments are
 * reused from the activity's channel-id cache, so a channel's fragment outlives the destruction of
 * its page. The adapter also mirrors live pages into the activity's position-keyed fragments
 * array, adding them in createFragment and removing them in destroyItem.
 */
package com.vallarex.general.ui.mainui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.vallarex.general.channel.ChannelManager;
import com.vallarex.general.ui.BaseFragment;

/** 频道标签页的适配器 */
class ChannelPagerAdapter extends FragmentStatePagerAdapter {

	final IndicatorFragmentActivity activity;
	
	private ChannelManager channelManager = ChannelManager.getInstance();

	public ChannelPagerAdapter(IndicatorFragmentActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	/** 缓存继承BaseFragment类的对象 */
	public BaseFragment createFragment(int position) {
		// The cache is keyed by channel id rather than position, so a channel keeps its fragment
		// even when its tab moves to another position.
		Integer channelId = channelManager.getChannelId(position);
		BaseFragment fragment = activity.fragmentCache.get(channelId);
		if (fragment == null) {
			fragment = channelManager.createFragment(position);
			activity.fragmentCache.put(channelId, fragment);
			// A newly created fragment is refreshed only when it is on page 0 or the current page;
			// fragments taken from the cache are not refreshed here.
			if (position == 0 || position == activity.currentPage) {
				fragment.refresh();
			}
		}
		activity.fragments.append(position, fragment);
		return fragment;
	}
	
	/**
	 * 刷新当前的fragment*
	 */
	public void refreshFragment(int channelId) {
		// Looks up the channel id cache, so callers pass a channel id here.
		if (activity.fragmentCache.get(channelId) != null) {
			activity.fragmentCache.get(channelId).refresh();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		activity.fragments.delete(position);
		if ((position == activity.currentPage) && (activity.playerHost != null) && (activity.playerHost.isPlayerShowing())) {
			activity.playerHost.onPlayerClosed(); // 如果删除了正在播放的标签，则关闭播放面板
		}
		super.destroyItem(container, position, object);
	}
	
	/**
	 * 标签数量
	 */
	@Override
	public int getCount() {
		return channelManager.getChannelCount();
	}

	/**
	 * 获取页面对象
	 */
	@Override
	public Fragment getItem(int position) {
		return createFragment(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager treat every page as changed and rebuild it on
		// each data set change.
		return POSITION_NONE;
	}
	
	/**
	 * 获取标签名称
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return channelManager.getShortName(position);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return (BaseFragment) super.instantiateItem(container, position);
	}
}
