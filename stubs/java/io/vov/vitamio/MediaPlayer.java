// Stand-in for the Vitamio player library's MediaPlayer. It decodes nothing: it keeps the playback
// state of one opened video (prepared, playing, looping) and counts the played time on the clock.
// When the played time reaches the duration it starts again from 0 if looping, else it stops at
// the end and runs the completion callback it was made with. widget.VideoView creates one per
// opened video and hands it to the listeners.
package io.vov.vitamio;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class MediaPlayer {
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;

	private long duration = -1;		// 未准备好（或已停止）时为 -1
	private boolean playing;
	private boolean looping;
	private long playedTime;		// 上次暂停时已播放的毫秒数
	private long startTime;			// 本次开始播放时的时钟
	private final Runnable onCompletion;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable end = new Runnable() {
		@Override
		public void run() {
			reachEnd();
		}
	};

	public MediaPlayer(Runnable onCompletion) {
		this.onCompletion = onCompletion;
	}

	/**
	 * 视频可读后由 VideoView 调用，之后才能 start
	 */
	public void setPrepared(long duration) {
		this.duration = duration;
	}

	public void start() {
		if (duration >= 0 && !playing) {
			if (playedTime >= duration) {
				playedTime = 0;		// 播完后再播从头开始
			}
			startTime = SystemClock.uptimeMillis();
			playing = true;
			handler.postDelayed(end, duration - playedTime);
		}
	}

	public void pause() {
		if (playing) {
			playedTime = getCurrentPosition();
			playing = false;
			handler.removeCallbacks(end);
		}
	}

	/**
	 * 播到结尾：循环时从头再播，否则停在结尾并报告播完
	 */
	private void reachEnd() {
		playing = false;
		playedTime = duration;
		if (looping) {
			start();
		} else {
			onCompletion.run();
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
