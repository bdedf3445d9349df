/*
 * Plays a list of videos in a Vitamio video view with a media controller, switching between
 * portrait and landscape layouts. playList stores the list, index and a new session id and calls
 * playCurrent, which checks the entry, reports a sample and calls checkNetworkAndPlay and then
 * startVideo. Offline or saved items become local segment paths posted as message 101 to
 * PlayHandler, which passes them to the video view; other items are resolved by a VideoParseTask.
 * Player callbacks then drive the UI: buffering start and end toggle the loading spinner and
 * resume playback, and completion moves on to the next item. The fields activity, videoView,
 * currentVideo, handler and sessionId are package-visible so PlayHandler and the listeners can
 * reach them, and onAttach must set activity before onCreateView builds the views.
 */
package com.vallarex.general.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.DeviceInfo;
import com.vallarex.framework.util.ScreenUtil;
import com.vallarex.framework.util.StorageUtil;
import com.vallarex.general.Application;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.database.WatchedDb;
import com.vallarex.general.network.NetworkUtil;
import com.vallarex.general.ui.extendviews.DragEventCallback;
import com.vallarex.general.ui.extendviews.ExtendVideoView;
import com.vallarex.general.ui.extendviews.VideoDescActionBar;
import com.vallarex.general.ui.fragments.BasePlayFragment;
import com.vallarex.general.util.LogReporter;
import com.vallarex.general.util.NetworkUtils;
import com.vallarex.general.util.StatsFlags;
import com.vallarex.general.util.StatsTasks;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.widget.MediaController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayFragment extends BasePlayFragment implements OnClickListener, OnBufferingUpdateListener,
		OnCompletionListener, OnErrorListener, OnInfoListener, OnPreparedListener,
		MediaController.OnHiddenListener, MediaController.OnShownListener,
		MediaController.RestartCallback {

	private static final long serialVersionUID = 3831931865384691792L;

	/**
	 * One filter shared by every instance, built once below and handed to registerReceiver in
	 * registerScreenReceiver.
	 */
	private static IntentFilter screenStateFilter;

	static {
		screenStateFilter = new IntentFilter("android.intent.action.SCREEN_ON");
		screenStateFilter.addAction("android.intent.action.SCREEN_OFF");
	}

	/**
	 * Set in onAttach and used by PlayHandler when message 103 restores sensor orientation.
	 */
	Activity activity;

	private MediaController mediaController;
	/**
	 * When already set before initViews runs, this view is added to the new container instead of
	 * being looked up in the inflated layout.
	 */
	ExtendVideoView videoView;

	private VideoDescActionBar videoInfoView;
	private DragEventCallback videoStatusListener;

	private RelativeLayout videoContainer;
	private ImageButton backButton;
	private ImageButton fullscreenButton;

	private ImageButton lockButton;
	private ImageButton repeatButton;
	private ImageButton previousButton;
	private ImageButton nextButton;
	private TextView resolutionText;
	private LinearLayout titleLayout;
	private RelativeLayout bottomLayout;
	private ControllerLayoutHelper controllerHelper;

	private ImageView loadingImage;
	private AnimationDrawable loadingAnimation;
	private ImageView fontLoadingImage;
	private RelativeLayout actionBarLayout;
	private ImageView logoImage;

	private PopupWindow popupWindow;
	/**
	 * Set through setHost; most methods use it without a null check, so it must be set before
	 * playback starts or any player callback arrives.
	 */
	PlayHelper host;

	/**
	 * Captured only when buffering ends; until then toggleRepeat cannot apply looping to the
	 * player.
	 */
	private MediaPlayer mediaPlayer;

	private boolean locked;
	private boolean repeating = false;
	/**
	 * The most recent VideoParseTask, so a new load can cancel the one before it.
	 */
	private AsyncTask loadTask = null;

	/**
	 * Chosen by playCurrent from videoList at currentIndex and read by the reporting callbacks.
	 */
	TVListContent currentVideo;
	private int currentIndex;
	private List<TVListContent> videoList;

	/**
	 * True from onCompletion until playCurrent resets it for the next item.
	 */
	private boolean completed;

	private int savedRightMargin = 0;

	/**
	 * A new unique id for each playList call, passed to every LogReporter call so reports from one
	 * play share it.
	 */
	String sessionId;

	// Also used as the requested screen orientation (1 portrait, 0 landscape)
	private int playMode = 1;
	/**
	 * Height divided by width; updateAspectRatio derives it from the video size, but updateSize
	 * overwrites it with 0.5625 whenever the layout is expanded.
	 */
	private float aspectRatio = 0.56F;

	/**
	 * Receives message 101 with segment paths from startVideo and the delayed 103 from
	 * onConfigurationChanged.
	 */
	Handler handler = new PlayHandler(this);

	/**
	 * Screen State Receiver
	 * */
	private ScreenReceiver screenReceiver;

	/**
	 * Recorded by stopPlayback() together with pausePosition.
	 */
	private long pauseTime;
	private long pausePosition;
	private long lastBufferTime;

	/**
	 * Does nothing when currentVideo is null; viewIndex is passed on only to the parse task.
	 */
	void startVideo(int viewIndex) {
		if (currentVideo != null) {
			if ("offline".equals(this.host.getWatched()) || "saved".equals(this.host.getWatched())) {
				File file = new File(StorageUtil.getDownloadDir(Application.getInstance()));
				ArrayList<String> urlList = new ArrayList<String>();
				File workDir = new File(file + "/" + currentVideo.getItemId());

				// Segment paths are numbered 0 to count-1 from the number of directory entries,
				// not from their names; for example, 3 entries give ".../id/0", ".../id/1" and
				// ".../id/2". An empty directory still posts an empty list, which PlayHandler
				// answers with an error toast, while a missing directory posts nothing.
				if (workDir.isDirectory() && workDir.list() != null) {
					int worksize = workDir.list().length;

					for (int k = 0; k < worksize; ++k) {
						urlList.add(file + "/" + currentVideo.getItemId() + "/" + k);
					}

					// Posting through the handler means setVideoSegments runs later on the
					// handler's looper rather than inside this call.
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("online_url", urlList);
					message.setData(bundle);
					message.what = 101;
					this.handler.sendMessage(message);
				}
			} else {
				// Online items need an html or swf source; with neither, nothing starts. Any
				// earlier parse task is cancelled first so only the newest result can load.
				if ((currentVideo.getHtml() != null) || (currentVideo.getSwf() != null)) {
					cancelLoadTask();
					loadVideoUrls(viewIndex);
				}
			}
		}
	}

	private void initViews(View view) {
		this.backButton = ((ImageButton) view.findViewById(R.id.title_left_back));
		this.loadingImage = ((ImageView) view.findViewById(R.id.iv_loading));
		// The layout must give this image an AnimationDrawable background, or this cast fails.
		this.loadingAnimation = ((AnimationDrawable) this.loadingImage.getBackground());
		this.fontLoadingImage = ((ImageView) view.findViewById(R.id.iv_font_loading));
		this.resolutionText = ((TextView) view.findViewById(R.id.tv_video_resolu));
		this.lockButton = ((ImageButton) view.findViewById(R.id.tv_video_lock));
		this.videoContainer = ((RelativeLayout) view.findViewById(R.id.rl_videoview));
		this.fullscreenButton = ((ImageButton) view.findViewById(R.id.mediacontroller_to_screen));
		this.actionBarLayout = ((RelativeLayout) view.findViewById(R.id.rl_fragment_actionbar));
		this.titleLayout = ((LinearLayout) view.findViewById(R.id.play_title));
		this.bottomLayout = ((RelativeLayout) view.findViewById(R.id.rl_mediacontroller_bottom));
		// The helper shares this root view, so restart() rearranges the same controller views
		// bound here.
		this.controllerHelper = new ControllerLayoutHelper(this.activity, view);
		this.videoInfoView = new VideoDescActionBar(this.activity);
		this.videoInfoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		this.actionBarLayout.addView(this.videoInfoView);
		this.videoInfoView.setVideoDesc(false);
		this.logoImage = ((ImageView) view.findViewById(R.id.play_logo_image));

		if (this.videoView != null) {
			this.videoContainer.addView(this.videoView);
		} else {
			this.videoView = ((ExtendVideoView) view.findViewById(R.id.video_view));
		}

		this.repeatButton = ((ImageButton) view.findViewById(R.id.player_rep));
		this.previousButton = ((ImageButton) view.findViewById(R.id.mediacontroller_play_last));
		this.nextButton = ((ImageButton) view.findViewById(R.id.mediacontroller_play_next));
		// Must come after videoView is resolved above, because the controller is attached to it.
		initController(view);
	}

	/**
	 * Works on currentVideo's size string, for example "1280x720" gives 720 / 1280 = 0.5625, while
	 * a tall "720x1280" gives 1.78 and is capped at 1.0. A string without an "x" part leaves the
	 * ratio unchanged.
	 */
	private void updateAspectRatio(TVListContent video) {
		if (this.currentVideo.getResolu() != StatsFlags.stateOff) {
			String[] vs = this.currentVideo.getVideoSize().split("x");
			if (vs.length > 1) {
				this.aspectRatio = (Float.parseFloat(vs[1]) / Float.parseFloat(vs[0]));
				if (this.aspectRatio > 1.0F) {
					this.aspectRatio = 1.0F;
				}
			}
		}
	}

	void loadVideoUrls(int viewIndex) {
		VideoParseTask task = new VideoParseTask(this, viewIndex);
		// The returned task is kept so cancelLoadTask can stop it if another load starts.
		this.loadTask = task.execute(new Integer[] { Integer.valueOf(viewIndex) });
	}

	private void initController(View view) {
		this.mediaController = ((MediaController) view.findViewById(R.id.video_controller));
		// Requires videoView, so initViews must resolve it first.
		this.videoView.setMediaController(this.mediaController);
		this.videoView.setBufferSize(10240);
		this.videoView.getHolder().setFormat(PixelFormat.RGBX_8888);
	}

	/**
	 * While loading, the spinner is shown and the pause, previous and next buttons are hidden; the
	 * frame animation is started or stopped only when its running state must change.
	 */
	private void showLoading(boolean loading) {
		this.loadingImage.setVisibility(loading ? View.VISIBLE : View.GONE);
		this.fontLoadingImage.setVisibility(loading ? View.VISIBLE : View.GONE);
		this.mediaController.getPauseButton().setVisibility(loading ? View.GONE : View.VISIBLE);
		this.previousButton.setVisibility(loading ? View.GONE : View.VISIBLE);
		this.nextButton.setVisibility(loading ? View.GONE : View.VISIBLE);

		if (loading) {
			if (!this.loadingAnimation.isRunning()) {
				this.loadingAnimation.start();
			}
		} else if (this.loadingAnimation.isRunning()) {
			this.loadingAnimation.stop();
		}
	}

	/**
	 * This flips the repeat flag and its icon. Passing false changes only the flag; until
	 * mediaPlayer is captured on buffering end, which applies the flag, only the flag changes too.
	 */
	private void toggleRepeat(boolean applyToPlayer) {
		if (this.repeating) {
			this.repeating = false;
			this.repeatButton.setImageResource(R.drawable.player_unrep);
		} else {
			this.repeating = true;
			this.repeatButton.setImageResource(R.drawable.player_rep);
		}

		if (applyToPlayer && this.mediaPlayer != null) {
			this.mediaPlayer.setLooping(this.repeating);
		}
	}

	/**
	 * Every click lands in onClick, which tells the views apart by identity; this needs the views
	 * from initViews.
	 */
	private void bindListeners() {
		this.backButton.setOnClickListener(this);
		this.fullscreenButton.setOnClickListener(this);

		this.videoView.setOnInfoListener(this);
		this.videoView.setOnErrorListener(this);
		this.lockButton.setOnClickListener(this);
		this.resolutionText.setOnClickListener(this);

		this.videoView.setOnPreparedListener(this);
		this.videoView.setOnCompletionListener(this);
		this.mediaController.setRestartCallback(this);
		this.mediaController.setOnShownListener(this);
		this.mediaController.setOnHiddenListener(this);
		this.videoView.setOnBufferingUpdateListener(this);
		this.videoView.setVideoStatusListener(this.videoStatusListener);

		this.repeatButton.setOnClickListener(this);
		this.previousButton.setOnClickListener(this);
		this.nextButton.setOnClickListener(this);
	}

	private void playCurrent() {
		// The loading state is shown and earlier playback stopped before the index is checked, so
		// the error paths below also leave the player stopped.
		showLoading(true);
		this.videoView.stopPlayback();
		this.mediaController.setAlongShow(false);
		this.mediaController.hide();

		// An index past the end stops the host and shows an error toast instead of playing.
		if (this.currentIndex >= videoList.size()) {
			host.stopPlay(true);
			NetworkUtils.showToast(this.activity, "视频有误...", Toast.LENGTH_SHORT);
			return;
		}

		currentVideo = videoList.get(currentIndex);

		if (currentVideo == null) {
			host.stopPlay(true);
			NetworkUtils.showToast(activity, "视频有误...", Toast.LENGTH_SHORT);
			return;
		}

		int isOfflineFlag;

		if ("offline".equals(host.getHost().getPlayType())) {
			isOfflineFlag = 1;
		} else {
			isOfflineFlag = 0;
		}

		int channelId;

		// The host's channel takes precedence and is also written into the video; otherwise the
		// video's own channel is used, and 0 when it has none.
		if (host.getChannelId() != null) {
			channelId = host.getChannelId();
			currentVideo.setChannelId(host.getChannelId());
		} else {
			if (currentVideo.getChannelId() != null) {
				channelId = currentVideo.getChannelId();
			} else {
				channelId = 0;
			}
		}

		// 1 - playMode reports 1 in landscape (mode 0) and 0 in portrait (mode 1).
		LogReporter.reportSample(sessionId, channelId, currentVideo.getItemId().intValue(), 1 - playMode, isOfflineFlag,
				host.getMode());

		updateTitle();
		completed = false;
		updateAspectRatio(currentVideo);
		videoInfoView.setCurVideo(currentVideo);
		checkNetworkAndPlay();
	}

	private void checkNetworkAndPlay() {
		// Local offline or saved copies start directly without any network check.
		if (("offline".equals(host.getWatched())) || ("saved".equals(host.getWatched()))) {
			startVideo(1);
			return;
		}

		if ((NetworkUtil.isNetworkConnected()) && (NetworkUtil.getNetworkType() != ConnectivityManager.TYPE_WIFI)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
			builder.setMessage("当前是2g/3g/4g网络，播放会花费流量！");
			builder.setNegativeButton("继续播放", new ContinuePlayListener(this));
		}

		startVideo(1);
	}

	private void cancelLoadTask() {
		if (this.loadTask != null) {
			// cancel(true) also interrupts the task if it is already running; loadTask stays null
			// until the first load.
			this.loadTask.cancel(true);
		}
	}

	/**
	 * Reports the watched range (current position and duration) only when the duration is not
	 * negative, picking the channel the same way as playCurrent but without writing it back into
	 * the video.
	 */
	private void reportProgress() {
		if (this.videoView != null) {
			int isOfflineFlag = "offline".equals(this.host.getHost().getPlayType()) ? 1 : 0;

			if (videoView.getDuration() >= 0L) {
				int channelId = 0;

				if (host.getChannelId() != null) {
					channelId = host.getChannelId();
				} else {
					if (currentVideo.getChannelId() != null) {
						channelId = currentVideo.getChannelId();
					} else {
						channelId = 0;
					}
				}

				LogReporter.reportRange(sessionId, this.videoView.getCurrentPosition(), this.videoView.getDuration(),
						channelId, currentVideo.getItemId().intValue(), 1 - this.playMode, isOfflineFlag,
						host.getPosition(), host.getMode());
				// After reporting, the host's mode becomes its current position, so the next
				// report carries that value as its mode.
				host.setMode(host.getPosition());
			}
		}
	}

	private void updateSize() {
		// When collapsed, the controller is hidden and put into sliping mode instead of resizing
		// anything.
		if (host.getVideoLayout().isCollapsed()) {
			mediaController.hide();
			mediaController.setSliping(true);
			Log.d("vk", "isSmallStatus:1");
		} else {
			Log.d("vk", "isSmallStatus:0" + "==mPlayMode:" + playMode);
			// Expanded layouts always use 0.5625, whatever updateAspectRatio derived from the
			// video size.
			aspectRatio = 0.5625F;

			if (playMode == 1) {
				// In portrait the width fills the screen width, for example 1080 gives a height of
				// (int)(0.5625 * 1080) = 607, and the header layout gets the same size.
				videoView.getLayoutParams().width = ScreenUtil.screenWidth;
				videoView.getLayoutParams().height = (int) (aspectRatio * ScreenUtil.screenWidth);
				host.getVideoLayout().getHeaderLayout().getLayoutParams().width = ScreenUtil.screenWidth;
				host.getVideoLayout().getHeaderLayout().getLayoutParams().height = (int) (aspectRatio * ScreenUtil.screenWidth);
				if (host.getHost() != null) {
					host.getHost().adjustTitleBar(playMode, aspectRatio);
				}
			}else{
				// In landscape the height is ScreenUtil.screenWidth and the width is that divided
				// by 0.5625, for example 1080 / 0.5625 = 1920, while the header spans its parent.
				videoView.getLayoutParams().height = ScreenUtil.screenWidth;
				videoView.getLayoutParams().width = (int) (ScreenUtil.screenWidth / aspectRatio);
				host.getVideoLayout().getHeaderLayout().getLayoutParams().height = ScreenUtil.screenWidth;
				host.getVideoLayout().getHeaderLayout().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
				if (host.getHost() != null) {
					host.getHost().adjustTitleBar(playMode, aspectRatio);
				}
			}
		}
	}

	private void updateTitle() {
		mediaController.setFileName(currentVideo.getTitle());
		resolutionText.setVisibility(View.GONE);
	}

	/**
	 * Locking pins the activity to sensor landscape, hides the controller and keeps the lock
	 * button visible so the user can unlock. Unlocking returns to free sensor rotation and shows
	 * the controller again.
	 */
	private void toggleLock() {
		if (!locked) {
			locked = true;
			lockButton.setImageResource(R.drawable.btn_player_locked);
			mediaController.setSliping(true);
			mediaController.hide();
			lockButton.setVisibility(View.VISIBLE);
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			locked = false;
			lockButton.setImageResource(R.drawable.btn_player_unlock);
			mediaController.setSliping(false);
			mediaController.show();
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /** Registers a receiver for screen on/off broadcasts */
	private void registerScreenReceiver() {
		this.screenReceiver = new ScreenReceiver(this, this);
		this.activity.registerReceiver(this.screenReceiver, screenStateFilter);
    }

	private void unregisterScreenReceiver() {
		// Skipped when no receiver was ever registered.
		if (this.screenReceiver != null) {
			this.activity.unregisterReceiver(this.screenReceiver);
		}
	}

	@Override
	public void stopPlayback() {
		// The position is recorded even when pausing is skipped; pausing happens only once
		// playback has moved past 0.
		this.pauseTime = System.currentTimeMillis();
		if (this.videoView != null) {
			this.pausePosition = this.videoView.getCurrentPosition();
			if (this.pausePosition > 0L) {
				this.videoView.pause();
			}
		}
	}

	/**
	 * mode is also passed to setRequestedOrientation, where 1 is ActivityInfo portrait and 0 is
	 * landscape. Only an actual change notifies the host and hides the controller; playMode must
	 * be assigned before updateSize, which reads it.
	 */
	public void applyPlayMode(int mode, boolean useSensor) {
		if (mode != this.playMode) {
			this.host.notifyPlayState(mode);
			this.mediaController.setAlongShow(false);
			this.mediaController.hide();
		}

		this.playMode = mode;
		this.activity.setRequestedOrientation(mode);
		updateSize();

		if (this.playMode == 1) {
			this.fullscreenButton.setImageLevel(0);
			this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.actionBarLayout.getLayoutParams();
			// A positive right margin is saved before it is zeroed in portrait, and restored on the
			// way back to landscape.
			if (layoutParams.rightMargin > 0) {
				this.savedRightMargin = layoutParams.rightMargin;
			}
			layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, 0, layoutParams.bottomMargin);
			videoInfoView.hideFeedback();
			logoImage.setVisibility(View.GONE);
		}else{
			this.fullscreenButton.setImageLevel(1);
			this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (this.completed) {
			}

			if (this.savedRightMargin > 0) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.actionBarLayout.getLayoutParams();
				layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, this.savedRightMargin,
						layoutParams.bottomMargin);
			}

			videoInfoView.showFeedback();
			logoImage.setVisibility(View.VISIBLE);
		}

		Log.d("vk", "setRequestedOrientation:" + useSensor);

		// With useSensor, the orientation is pinned first and then released to the sensor, so
		// device rotation can take over again.
		if (useSensor) {
			this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}

		this.videoInfoView.refreshCurVideo();
	}

	public void setHost(PlayHelper host) {
		this.host = host;
	}

	/**
	 * The local locked records whether to lock again after restarting, which happens only when a
	 * video was already playing, the lock was on and maxPlays is 1. The previous play is stopped
	 * and its session cleared first.
	 */
	public void playList(List<TVListContent> videos, int index, int maxPlays) {
		boolean locked = false;

		if (this.currentVideo != null) {
			if ((maxPlays == 1) && (this.locked)) {
				locked = true;
			} else {
				locked = false;
			}

			this.host.stopPlay(false);
			this.sessionId = null;
		}

		if ((this.host != null) && (!"online".equals(this.host.getWatched()))) {
			this.backButton.setVisibility(View.VISIBLE);
		}

		// Setting the flag to true and then toggling without touching the player means each new
		// list starts with repeat off and the unrep icon.
		this.repeating = true;
		toggleRepeat(false);

		// While the current item is buffering and has neither started nor completed, asking for
		// that same item again only shows a toast and returns; a different item first reports the
		// old item's progress.
		if ((!this.videoView.isPlaying()) && (this.videoView.isBuffering()) && (!this.completed)) {
			if ((this.currentVideo != null)
					&& (this.currentVideo.getItemId().equals(videos.get(index).getItemId()))) {
				NetworkUtils.showToast(this.activity, "正在播放中...", Toast.LENGTH_SHORT);
				return;
			}

			reportProgress();
		}

		this.sessionId = DeviceInfo.createUniqueId();
		this.videoList = videos;
		this.currentIndex = index;
		playCurrent();
		this.mediaController.setSliping(false);
		applyPlayMode(this.playMode, true);
		this.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The field is cleared first so that toggleLock flips it back to locked.
		if (locked) {
			this.locked = false;
			toggleLock();
		}

		// Unless the host's play type is "watched", the requested video is saved to the watched
		// database with the current time.
		if ((this.host.getHost() != null) && (!"watched".equals(this.host.getHost().getPlayType()))) {
			WatchedDb watchedDb = new WatchedDb(getActivity());
			TVListContent video = videos.get(index);
			video.setWatchDate(System.currentTimeMillis());
			watchedDb.saveWatched(video);
		}
	}

	public void stopPlayback(boolean hideLayout) {
		// Progress is reported even when nothing is playing; the rest runs only while the video
		// view is playing.
		reportProgress();
		if ((this.videoView != null) && (this.videoView.isPlaying())) {
			this.videoView.stopPlayback();

			if (this.locked) {
				toggleLock();
			}

			this.lockButton.setVisibility(View.GONE);
			this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			// When the layout is kept, it is made visible, and an expanded layout is expanded
			// again with the controller kept shown.
			if (!hideLayout) {
				this.host.getVideoLayout().setVisibility(View.VISIBLE);
				if (!this.host.getVideoLayout().isCollapsed()) {
					this.host.getVideoLayout().expand();
					this.mediaController.setSliping(false);
					this.mediaController.setAlongShow(true);
				}
			}
		}
	}

	public ExtendVideoView getVideoView() {
		return this.videoView;
	}

	public boolean isCompleted() {
		return this.completed;
	}

	public float getAspectRatio() {
		return this.aspectRatio;
	}

	public boolean isLocked() {
		return this.locked;
	}

	public int getPlayMode() {
		return this.playMode;
	}

	public int getMode() {
		// Returns the same value as getPlayMode.
		return this.playMode;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Stored here because onCreateView and the views it builds need the activity.
		this.activity = activity;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer player, int percent) {
	}

	@Override
	public void onClick(View view) {
		// The fullscreen button toggles between modes 1 and 0 without sensor rotation, so the
		// chosen orientation stays pinned.
		if (view == this.fullscreenButton) {
			Log.d("vk", "mPlayMode:" + this.playMode);
			if (this.playMode == 1) {
				applyPlayMode(0, false);
			} else {
				applyPlayMode(1, false);
			}
		} else if (view == this.backButton) {
			// Back leaves landscape first and stops playback only when already in portrait.
			if (getPlayMode() == 0) {
				applyPlayMode(1, false);
			}else{
				host.stopPlay(true);
			}
		} else if (view == this.lockButton) {
			toggleLock();
		} else if (view == this.repeatButton) {
			this.toggleRepeat(true);
		} else if (view == this.previousButton) {
			int index = 0;

			// The index is clamped at 0, so on the first item "previous" replays it. maxPlays 1
			// lets playList keep an active lock.
			if (this.currentIndex > 0) {
				index = this.currentIndex - 1;
			} else {
				index = 0;
			}

			host.setPosition(0);
			playList(this.videoList, index, 1);
			HashMap map = new HashMap();
			map.put("videoId", "" + this.videoList.get(index).getItemId());
			StatsTasks.onEvent("1", map, 1L);
		} else if (view == this.nextButton) {
			int index = this.currentIndex + 1;

			// The index is clamped to the last item, for example with 5 items and currentIndex 4
			// it stays 4 and that item replays.
			if (index > this.videoList.size() - 1) {
				index = this.videoList.size() - 1;
			}

			this.host.setPosition(0);
			playList(this.videoList, index, 1);
			HashMap map = new HashMap();
			map.put("videoId", "" + this.videoList.get(index).getItemId());
			StatsTasks.onEvent("1", map, 1L);
		}
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		this.completed = true;
		if (this.playMode == 0) {
		}

		// Advances only when a later item exists, setting the host position to 1 where the buttons
		// set 0; on the last item completed simply stays true.
		if (this.videoList.size() - 1 > this.currentIndex) {
			int index = this.currentIndex + 1;
			this.host.setPosition(1);
			playList(this.videoList, index, 1);
			HashMap eventMap = new HashMap();
			eventMap.put("videoId", "" + this.videoList.get(index).getItemId());
			StatsTasks.onEvent("1", eventMap, 1L);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d("vk", "test:onConfigurationChanged");
		SharedPreferences preferences = Application.getInstance().getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		// Automatic layout switching runs only when the "isxuanzhuan" setting is on (default true)
		// and the video layout is expanded and not gone.
		boolean isOpen = preferences.getBoolean("isxuanzhuan", true);

		if (isOpen) {
			if (!this.host.getVideoLayout().isCollapsed()) {
				if (this.host.getVideoLayout().getVisibility() != View.GONE) {
					// If the orientation was pinned (for example by the fullscreen button or the
					// lock), sensor rotation is restored by message 103 five seconds later instead
					// of switching mode now.
					if (this.activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR)
						this.handler.sendEmptyMessageDelayed(103, 5000L);
					else {
						DisplayMetrics metrics = this.activity.getResources().getDisplayMetrics();

						// Otherwise the mode follows the actual display, where wider than tall
						// means landscape (0).
						if (metrics.widthPixels > metrics.heightPixels) {
							applyPlayMode(0, true);
						} else {
							applyPlayMode(1, true);
						}

						super.onConfigurationChanged(newConfig);
					}
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The order matters: views must exist before listeners are bound. The receiver registered
		// here is removed in onDestroyView.
		View view = inflater.inflate(R.layout.layer_play_fragment, null);
		initViews(view);
		bindListeners();
		registerScreenReceiver();

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unregisterScreenReceiver();
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		// Shows a toast, reports the what and extra codes, and stops the player; returning true
		// marks the error as handled.
		Toast.makeText(Application.getInstance(), "视频播放错误，请重新点击播放", Toast.LENGTH_LONG).show();
		LogReporter.reportMessage("videoPlay|what|" + what + "|extra|" + extra);
		player.stop();

		return true;
	}

	@Override
	public void onHidden() {
		// The lock and repeat buttons are hidden along with the controller, and a visible popup is
		// dismissed.
		this.lockButton.setVisibility(View.GONE);
		this.repeatButton.setVisibility(View.GONE);

		if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
			this.popupWindow.dismiss();
	}

	@Override
	public boolean onInfo(MediaPlayer player, int what, int extra) {
		boolean handled = true;

		switch (what) {
		default:
			break;
		// Buffering start shows the bottom bar and the spinner and pauses playback; buffering end
		// captures the player, applies the repeat flag, resumes playback and hides the spinner.
		// Every info code is reported as handled.
		case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
			bottomLayout.setVisibility(View.VISIBLE);
			lastBufferTime = System.currentTimeMillis();
			showLoading(true);
			if (videoView.isPlaying()) {
				videoView.pause();
			}
			break;
		}
		case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
			mediaPlayer = player;
			mediaPlayer.setLooping(repeating);
			videoView.start();
			showLoading(false);
			mediaController.setAlongShow(false);
			break;
		}
		}

		return handled;
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		// Reports the prepared duration as a timed sample and then resets the host position to 0.
		int isOfflineFlag = "offline".equals(this.host.getHost().getPlayType()) ? 1 : 0;

		int channelId = 0;

		if (host.getChannelId() != null) {
			channelId = host.getChannelId();
		} else {
			if (currentVideo.getChannelId() != null) {
				channelId = currentVideo.getChannelId();
			} else {
				channelId = 0;
			}
		}

		LogReporter.reportTimedSample(sessionId, videoView.getDuration(), channelId, currentVideo.getItemId().intValue(),
				1 - this.playMode, isOfflineFlag, host.getMode());
		host.setPosition(0);
	}

	@Override
	public void onShown() {
		// Portrait shows none of the extra controls. Landscape shows the lock, shows previous only
		// after the first item and shows next only before the last; for example, with 3 items at
		// index 2, next stays hidden.
		if (getPlayMode() == 1) {
			resolutionText.setVisibility(View.GONE);
			lockButton.setVisibility(View.GONE);
			previousButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
		}else{
			lockButton.setVisibility(View.VISIBLE);
			if (this.currentIndex == 0)
				this.previousButton.setVisibility(View.GONE);
			else {
				this.previousButton.setVisibility(View.VISIBLE);
			}

			if (this.currentIndex >= this.videoList.size() - 1)
				this.nextButton.setVisibility(View.GONE);
			else {
				this.nextButton.setVisibility(View.VISIBLE);
			}

		}
		// The repeat button appears only when the playerRep string resource is "true".
		if ("true".equals(Application.getInstance().getString(R.string.playerRep))) {
			this.repeatButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void restart() {
		// Called by the media controller's restart callback; it moves the play button to the
		// center through the helper.
		this.controllerHelper.centerController();
	}
}
