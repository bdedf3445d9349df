/*
 * Drives the channel editing panel, which has a draggable grid of the user's channels (isuser 1)
 * and a fixed grid of the remaining ones (isuser 0). Each list comes from ChannelDao and falls
 * back to defaults parsed from a JSON string resource. Clicks move channels between the two
 * adapters and set changed. When the panel collapses after a change, the current list is saved,
 * handed to MainHome and both grids are rebuilt. expand and collapse switch visibility and rotate
 * the arrow image.
 */
package com.vallarex.general.channel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.JsonEncoder;
import com.vallarex.general.bean.Channel;
import com.vallarex.general.database.ChannelDao;
import com.vallarex.general.ui.MainHome;
import com.vallarex.general.ui.extendviews.DragGridView;
import com.vallarex.general.util.LogReporter;

import java.util.ArrayList;
import java.util.List;

public class ChannelPanel {
	DragGridView currentGrid;
	DragGridView optionGrid;
	OptionChannelAdapter optionAdapter;
	CurrentChannelAdapter currentAdapter;
	private List<Channel> currentChannels;
	
	/**
	 * Set by the click listeners and by drag reordering, cleared on expand, and read by collapse
	 * to decide whether to save.
	 */
	boolean changed = false;

	// 频道容器
	private RelativeLayout channelLayout;

	// 其他菜单容器
	private RelativeLayout menuLayout;

	// 是否可见
	private boolean isExpanded = false;
	/**
	 * Arrow shown while the panel is expanded; while collapsed, the ic_xiala_selector resource is
	 * shown instead.
	 */
	StateListDrawable arrowDrawable = new StateListDrawable();

	ImageView arrowView;
	private ChannelDao channelDao;
	/**
	 * Number of option channels loaded, counted before the ones already in the current list are
	 * filtered out.
	 */
	private int optionCount = 0;
	Context context;

	/**
	 * The context must be the hosting Activity, and collapse also casts it to MainHome. Any
	 * exception is only reported, which can leave views or adapters unset.
	 */
	public ChannelPanel(Context context) {
		try{
			this.context = context;

			Activity activity = (Activity) this.context;

			menuLayout = (RelativeLayout) activity
					.findViewById(R.id.rl_addmenulayout);
			arrowView = (ImageView) activity.findViewById(R.id.iv_addtopic);
			channelLayout = (RelativeLayout) activity
					.findViewById(R.id.layout_channel);

			currentGrid = (DragGridView) activity
					.findViewById(R.id.gv_indicator_current);
			optionGrid = (DragGridView) activity
					.findViewById(R.id.gv_indicator_option);

			channelDao = new ChannelDao(context);
			optionCount = 0;

			// Must run before initOptionGrid, which filters options against currentChannels.
			initCurrentGrid();
			initOptionGrid();
			// The arrow appears only with more than 4 option channels, e.g. 5 or more.
			if (optionCount > 4) {
				arrowView.setVisibility(View.VISIBLE);
			}

			initArrowDrawables();
		}catch(Exception e){
			LogReporter.reportMessage("ChannelManager|init|"+e.getLocalizedMessage());
		}

	}

	/**
	 * 加载默认频道列表
	 * @return
	 */
	private ArrayList<Channel> loadDefaultChannels(Integer isUser)
	{
		// Keeps only the entries whose isuser value equals the argument. A null or empty parse
		// result gives an empty list.
		ArrayList<Channel> jsonChannels = (ArrayList<Channel>)JsonEncoder.parseJsonList(context.getString(R.string.init_data), Channel.class);
		ArrayList<Channel> channels;
		channels = new ArrayList<Channel>();
		if (jsonChannels != null && jsonChannels.size() > 0)
		{
			for(Channel channel : jsonChannels)
			{
				if (channel.getIsuser() == isUser)
				{
					channels.add(channel);
				}
			}
		}
		return channels;
	}
	/**
	 * 初始化已有的频道
	 */
	private void initCurrentGrid() {
		currentChannels = channelDao.getChannels(1);
		if(currentChannels == null || currentChannels.size() == 0) {
			currentChannels=loadDefaultChannels(1);
		}
		currentAdapter = new CurrentChannelAdapter(this,context, currentChannels);
		currentGrid.setAdapter(currentAdapter);
		currentGrid.setOnItemClickListener(new CurrentItemClickListener(this));
	}

	/**
	 * 初始化可用频道
	 */
	private void initOptionGrid() {
		List<Channel> optionChannels = channelDao.getChannels(0);
		if ((optionChannels == null || optionChannels.size() == 0))
		{
			optionChannels=loadDefaultChannels(0);
		}
		// Each option whose channel id matches a current channel is skipped, so a channel never
		// shows in both grids. isExist stays true only when no match is found.
		if(optionChannels!=null)optionCount = optionChannels.size();
		List<Channel> channels = new ArrayList<>();
		if(optionChannels!=null)
		for(int i=0;i<optionChannels.size();i++) {
			Channel c = optionChannels.get(i);
			boolean isExist=true;
			for(Channel current:currentChannels) {
				if(current.getChannelid().intValue() == c.getChannelid().intValue()) {
					isExist=false;
					break;
				}
			}
			if(isExist) {
				channels.add(c);
			}
		}
		optionAdapter = new OptionChannelAdapter(this,context, channels);
		// Only the current grid can be reordered by dragging.
		optionGrid.setCanDrag(false);
		optionGrid.setAdapter(optionAdapter);
		optionGrid.setOnItemClickListener(new OptionItemClickListener(this));
	}

	private void initArrowDrawables() {
		Resources resources = context.getResources();

		Matrix matrix = new Matrix();
		// Both bitmaps are flipped 180 degrees to show the expanded arrow. StateListDrawable
		// matches the first fitting state, so the pressed entry is added before the default.
		matrix.setRotate(180);
		Bitmap b = ((BitmapDrawable)resources.getDrawable(R.drawable.ic_xiala)).getBitmap();
		b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
		Drawable arrowDown = new BitmapDrawable(resources, b);

		matrix = new Matrix();
		matrix.setRotate(180);
		b = ((BitmapDrawable)resources.getDrawable(R.drawable.ic_xiala_pressed)).getBitmap();
		b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
		Drawable arrowDownPressed = new BitmapDrawable(resources, b);
		arrowDrawable.addState(new int[]{android.R.attr.state_pressed}, arrowDownPressed);
		arrowDrawable.addState(new int[]{}, arrowDown);
	}

	public int getOptionCount() {
		return optionCount;
	}

	/**
	 * 隐藏管理面板
	 */
	public void collapse(boolean animate) {
		if (isExpanded) {
			if (animate) {
				// The arrow turns 0 to 180 degrees over 400 ms, and CollapseAnimationListener
				// swaps in the collapsed image when the turn ends.
				channelLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.channel_out_top));
				menuLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.addchannel_out));
				
				RotateAnimation animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(400);
				animation.setFillAfter(true);
				animation.setAnimationListener(new CollapseAnimationListener(this));
				arrowView.startAnimation(animation);
			} else {
				arrowView.setImageResource(R.drawable.ic_xiala_selector);
			}
			channelLayout.setVisibility(View.GONE);
			menuLayout.setVisibility(View.GONE);
			isExpanded = false;
			// Only the current list is saved, with the value 1. reset then reloads both grids from
			// the database, so the option grid is rebuilt as everything not in the new current
			// list.
			if (changed) {
				MainHome home = (MainHome) context;
				List<Channel> channels = currentAdapter.getChannels();
				channelDao.saveChannels(channels, 1);
				home.setChannels(channels);
				reset();
			}
		}
	}

	/**
	 * 用户自定义之后重置频道列表
	 */
	public void reset() {
		// optionCount is zeroed so that initOptionGrid recounts it. New adapters replace the old
		// ones.
		optionCount = 0;
		initCurrentGrid();
		initOptionGrid();
	}

	/**
	 * 显示管理面板
	 */
	public void expand(boolean animate) {
		if (!isExpanded) {
			if (animate) {
				channelLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.channel_in_top));
				menuLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.addchannel_in));
				
				RotateAnimation animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(400);
				animation.setFillAfter(true);
				animation.setAnimationListener(new ExpandAnimationListener(this));
				arrowView.startAnimation(animation);
			} else {
				arrowView.setImageDrawable(arrowDrawable);
			}
			channelLayout.setVisibility(View.VISIBLE);
			menuLayout.setVisibility(View.VISIBLE);
			isExpanded = true;
			// Changes are counted from this opening onward.
			changed = false;
		}
	}

	public void collapseWithAnimation() {
		collapse(true);
	}

	public void expandWithAnimation() {
		expand(true);
	}

	public void toggle() {
		if (isExpanded) {
			collapseWithAnimation();
		} else {
			expandWithAnimation();
		}
	}

	/**
	 * Closes the panel without animation and returns true, or returns false when it was already
	 * closed.
	 */
	public boolean collapseIfExpanded() {
		if (isExpanded) {
			collapse(false);
			return true;
		}
		return false;
	}

}
