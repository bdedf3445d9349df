/*
 * Holds the single ChannelManager, created when this class first initializes.
 */
package com.vallarex.general.channel;

/**
 * 频道管理
 *
 */
class ChannelManagerHolder{
	
	/**
	 * Built on first access through getInstance, by JVM class initialization.
	 */
	static ChannelManager instance = new ChannelManager();
	
}
