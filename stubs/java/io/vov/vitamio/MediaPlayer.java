// Stand-in for the Vitamio player library's MediaPlayer. It decodes nothing: it keeps the playback
// state of one opened video (prepared, playing, looping) and counts the played time on the clock.
// widget.VideoView creates one per opened video and hands it to the listeners.
package io.vov.vitamio;

import android.os.SystemClock;

public class MediaPlayer {
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;

	private long duration = -1;		// 未准备好（或已停止）时为 -1
	private boolean playing;
	private boolean looping;
	private long playedTime;		// 上次暂停时已播放的毫秒数
	private long startTime;			// 本次开始播放时的时钟

	/**
	 * 视频可读后由 VideoView 调用，之后才能 start
	 */
	public void setPrepared(long duration) {
		this.duration = duration;
	}

	public void start() {
		if (duration >= 0 && !playing) {
			startTime = SystemClock.uptimeMillis();
			playing = true;
		}
	}

	public void pause() {
		if (playing) {
			playedTime = getCurrentPosition();
			playing = false;
		}
	}

	public void stop() {
		pause();
		duration = -1;
	}

	public boolean isPlaying() {
		return playing;
	}

	public long getDuration() {
		return duration;
	}

	/**
	 * 已播放的时钟时间，不超过时长
	 */
	public long getCurrentPosition() {
		long position = playing ? playedTime + SystemClock.uptimeMillis() - startTime : playedTime;
		return Math.min(position, Math.max(duration, 0));
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	/** 供测试读取重复播放开关 */
	public boolean isLooping() {
		return looping;
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer player);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer player);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer player, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer player, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer player, int percent);
	}
}
