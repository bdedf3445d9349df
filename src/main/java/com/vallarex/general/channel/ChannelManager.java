/*
 * Process-wide keeper of the user's channel list, which is loaded from ChannelDao with the value
 * 1. It turns a tab position into a channel id, a shortened label or a page fragment. The single
 * instance comes from ChannelManagerHolder and loads the list as soon as it is built.
 */
package com.vallarex.general.channel;

import android.text.TextUtils;

import com.vallarex.general.Application;
import com.vallarex.general.bean.Channel;
import com.vallarex.general.database.ChannelDao;
import com.vallarex.general.ui.BaseFragment;
import com.vallarex.general.ui.TvListFragment;
import com.vallarex.general.ui.VideoGridFragment;

import java.util.List;

/**
 * 频道管理
 *
 */
public class ChannelManager {
	
	static public ChannelManager getInstance(){
		return ChannelManagerHolder.instance ;
	}

	/**
	 * Shortens a label to a width budget of 8, counting chars above 0xff as 2 and all others as 1,
	 * and ends it with "…" once the budget is passed. For example, ten ASCII letters give
	 * "abcdefgh…" and five CJK chars give four chars plus "…". Text that is null, empty or at most
	 * 4 chars long comes back unchanged.
	 */
	public static String ellipsize(String text) {
		if (TextUtils.isEmpty(text) || text.length() <= 4) {
			return text;
		}
		
		StringBuilder sb = new StringBuilder();
		int len = 0;
		char chars[] = text.toCharArray();
		for (int i = 0, l = chars.length; i < l; i++) {
			int codePoint = Character.codePointAt(chars, i);
			if (codePoint < 0x0 || codePoint > 0xff) {
				len += 2;
			} else {
				len++;
			} 
			
			if (len > 8) {
				sb.append("…");
				break;
			}

			sb.append(chars[i]);
		}

		return sb.toString();
	}
	
	/**
	 * 频道短文字描述
	 * @param position
	 * @return
	 */
	public String getShortName(int position) {
		return ellipsize(channels.get(position).getName());
	}
	
    private List<Channel> channels;
    
    //频道操作对象
    private ChannelDao dbHelper;

    ChannelManager() {
    	dbHelper = new ChannelDao(Application.getContext());
        reload();
    }

    /**
     * 设置频道
     * @param cs
     */
    public void setChannels(List<Channel> cs) {
        channels = cs;
    }

    /**
     * 频道个数
     * @return
     */
    public int getChannelCount() {
        return channels.size();
    }

    /**
     * 对应的频道ID
     * @param position
     * @return
     */
    public int getChannelId(int position) {
        // A position at or beyond the count gives -1, but a negative position still reaches get
        // and throws.
        return getChannelCount() > position ? channels
                .get(position).getChannelid() : -1;
    }
    
    /**
     * 创建标签面板
     * @param position
     * @return
     */
    public BaseFragment createFragment(int position) {
	    BaseFragment fragment ;
	    // Id 0 gets the TV list page, and every other id, including -1, gets the video grid.
	    if(getChannelId(position) == 0){
	    	fragment = new TvListFragment();
	    }else{
	    	fragment = new VideoGridFragment();
	    }
	    fragment.setPageIndex(getChannelId(position));
	    return fragment ;
    }
    
    /**
     * 重新加载数据
     */
    public void reload()
    {
    	// Clearing first also empties any list passed in through setChannels, because that list is
    	// held by reference.
    	if(channels != null){
    		channels.clear();
    	}
    	channels = dbHelper.getChannels(1);
    }
}
