// Stand-in for the Vitamio player library's MediaController: a FrameLayout whose children come from
// the app's layout. show/hide switch its visibility and call the shown/hidden listeners; unless
// "along show" is set, a shown controller hides itself after SHOW_TIME. Its play button (the view
// with id mediacontroller_play) toggles play/pause of the VideoView it was given; a tap on that
// VideoView shows or hides it unless it is "sliping". The title it is given is shown in its child
// with id mediacontroller_file_name.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallarex.app.jianfei.R;

public class MediaController extends FrameLayout {
	/** 自动隐藏前显示的毫秒数 */
	public static final long SHOW_TIME = 3000L;

	private VideoView player;
	private View pauseButton;
	private boolean alongShow;
	private boolean sliping;
	private OnShownListener onShownListener;
	private OnHiddenListener onHiddenListener;
	private RestartCallback restartCallback;

	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		pauseButton = findViewById(R.id.mediacontroller_play);
		pauseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (player.isPlaying()) {
					player.pause();
				} else {
					player.start();
				}
			}
		});
	}

	void setPlayer(VideoView player) {
		this.player = player;
	}

	/**
	 * 点画面时调用；滑动（锁定）状态下不响应
	 */
	void toggle() {
		if (sliping) {
			return;
		}
		if (getVisibility() == VISIBLE) {
			hide();
		} else {
			show();
		}
	}

	public void show() {
		setVisibility(VISIBLE);
		if (onShownListener != null) {
			onShownListener.onShown();
		}
		removeCallbacks(hideRunnable);
		if (!alongShow) {
			postDelayed(hideRunnable, SHOW_TIME);
		}
	}

	public void hide() {
		removeCallbacks(hideRunnable);
		setVisibility(GONE);
		if (onHiddenListener != null) {
			onHiddenListener.onHidden();
		}
	}

	public void setFileName(String name) {
		((TextView) findViewById(R.id.mediacontroller_file_name)).setText(name);
	}

	public View getPauseButton() {
		return pauseButton;
	}

	public void setAlongShow(boolean alongShow) {
		this.alongShow = alongShow;
	}

	public void setSliping(boolean sliping) {
		this.sliping = sliping;
	}

	/** 替身的控制条没有重播按钮，不调用这个回调 */
	public void setRestartCallback(RestartCallback callback) {
		restartCallback = callback;
	}

	public void setOnShownListener(OnShownListener listener) {
		onShownListener = listener;
	}

	public void setOnHiddenListener(OnHiddenListener listener) {
		onHiddenListener = listener;
	}

	public interface OnShownListener {
		void onShown();
	}

	public interface OnHiddenListener {
		void onHidden();
	}

	public interface RestartCallback {
		void restart();
	}
}
