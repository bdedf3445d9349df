// Stand-in for the Vitamio player library's VideoView (a SurfaceView). It draws no picture: opening
// a video reads the start of its first segment (HTTP GET or a file) on a background thread and
// then reports to the listeners on the main thread the way a player does: buffering start, then
// prepared and buffering end, or an error when the first segment can't be read. The duration is an
// estimate from the segment count (SEGMENT_TIME each); the position is the time played on the
// clock. At the end it plays again from 0 when looping, else it reports completion once.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;

import io.vov.vitamio.MediaPlayer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class VideoView extends SurfaceView {
	/** 每个分段按 10 秒估算时长 */
	public static final long SEGMENT_TIME = 10000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer mediaPlayer;
	private boolean buffering;
	private int bufferSize;
	private MediaController mediaController;

	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;
	private MediaPlayer.OnErrorListener onErrorListener;
	private MediaPlayer.OnInfoListener onInfoListener;
	private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;

	/** 当前的播放器播到结尾（不循环）时调用 */
	private final Runnable completion = new Runnable() {
		@Override
		public void run() {
			if (onCompletionListener != null) {
				onCompletionListener.onCompletion(mediaPlayer);
			}
		}
	};

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setVideoURI(Uri uri) {
		openVideo(new String[] { uri.toString() });
	}

	public void setVideoSegments(String[] urls, String cacheDir) {
		openVideo(urls);
	}

	/**
	 * 丢掉上一个视频，后台读第一个分段，读到内容即准备完成
	 */
	private void openVideo(String[] urls) {
		release();
		final MediaPlayer player = new MediaPlayer(completion);
		final String url = urls[0];
		final long duration = urls.length * SEGMENT_TIME;
		mediaPlayer = player;
		buffering = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (player == mediaPlayer && onInfoListener != null) {
					onInfoListener.onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
				}
			}
		});
		new Thread() {
			@Override
			public void run() {
				final int percent = readStart(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (player != mediaPlayer) {
							return;		// 已经换了视频或停止
						}
						buffering = false;
						if (percent == 0) {
							if (onErrorListener != null) {
								onErrorListener.onError(player, 1, 0);		// 1: 未知错误
							}
							return;
						}
						player.setPrepared(duration);
						if (onBufferingUpdateListener != null) {
							onBufferingUpdateListener.onBufferingUpdate(player, percent);
						}
						if (onPreparedListener != null) {
							onPreparedListener.onPrepared(player);
						}
						if (onInfoListener != null) {
							onInfoListener.onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 读分段开头，最多 bufferSize 字节（至少读一次），返回缓冲百分比；打不开或没有内容返回 0
	 */
	private int readStart(String url) {
		try {
			InputStream in = url.startsWith("/") ? new FileInputStream(url) : new URL(url).openStream();
			byte[] buffer = new byte[4096];
			int total = 0;
			int n;
			do {
				n = in.read(buffer);
				if (n > 0) {
					total += n;
				}
			} while (n > 0 && total < bufferSize);
			in.close();
			if (total == 0) {
				return 0;
			}
			return total >= bufferSize ? 100 : Math.max(1, total * 100 / bufferSize);
		} catch (Exception e) {
			android.util.Log.e("Vitamio", "open " + url + ": " + e);
			return 0;
		}
	}

	private void release() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer = null;
		}
		buffering = false;
	}

	public void start() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	public void stopPlayback() {
		release();
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public boolean isBuffering() {
		return buffering;
	}

	public long getDuration() {
		return mediaPlayer != null ? mediaPlayer.getDuration() : -1;
	}

	public long getCurrentPosition() {
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	/**
	 * 按宽高比（宽/高）定高度；没有视频画面尺寸，布局方式不起作用
	 */
	public void setVideoLayout(int layout, float aspectRatio) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = (int) (getWidth() / aspectRatio);
		setLayoutParams(params);
	}

	public void setMediaController(MediaController controller) {
		mediaController = controller;
		controller.setPlayer(this);
	}

	/**
	 * 点画面显示或隐藏控制条
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mediaController != null && getDuration() >= 0) {
			mediaController.toggle();
		}
		return false;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		onInfoListener = listener;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		onBufferingUpdateListener = listener;
	}
}
