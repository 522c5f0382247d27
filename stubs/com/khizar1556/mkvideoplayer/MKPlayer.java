package com.khizar1556.mkvideoplayer;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Stand-in for the MKVideoPlayer library's player, which no registry here serves: a VideoView and
 * a small control panel (title, previous, next), put in code beneath the activity's own content
 * view. A tap on the video shows or hides the panel.
 */
public class MKPlayer {

	public interface OnControlPanelVisibilityChangeListener {
		void change(boolean isShowing);
	}

	public interface playerCallbacks {
		void onNextClick();

		void onPreviousClick();
	}

	private final VideoView videoView;
	private final LinearLayout controlPanel;
	private final TextView title;
	private OnControlPanelVisibilityChangeListener visibilityListener;
	private playerCallbacks callbacks;

	public MKPlayer(Activity activity) {
		FrameLayout player = new FrameLayout(activity);
		player.setBackgroundColor(Color.BLACK);
		videoView = new VideoView(activity);
		player.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));

		controlPanel = new LinearLayout(activity);
		controlPanel.setBackgroundColor(0xAA000000);
		controlPanel.setGravity(Gravity.CENTER_VERTICAL);
		Button previous = new Button(activity);
		previous.setText("Previous");
		title = new TextView(activity);
		title.setTextColor(Color.WHITE);
		title.setGravity(Gravity.CENTER);
		Button next = new Button(activity);
		next.setText("Next");
		controlPanel.addView(previous);
		controlPanel.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
		controlPanel.addView(next);
		player.addView(controlPanel, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));

		((ViewGroup) activity.findViewById(android.R.id.content)).addView(player, 0);

		videoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setControlPanelShowing(controlPanel.getVisibility() != View.VISIBLE);
			}
		});
		previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (callbacks != null) {
					callbacks.onPreviousClick();
				}
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (callbacks != null) {
					callbacks.onNextClick();
				}
			}
		});
	}

	/** Plays a file path or a URL from its start. */
	public void play(String path) {
		videoView.setVideoPath(path);
		videoView.start();
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void start() {
		videoView.start();
	}

	public void pause() {
		videoView.pause();
	}

	/** Seeks to msec; showControlPanel also shows the control panel. */
	public void seekTo(int msec, boolean showControlPanel) {
		videoView.seekTo(msec);
		if (showControlPanel) {
			setControlPanelShowing(true);
		}
	}

	/** Releases the video, as the activity's onDestroy asks. */
	public void onDestroy() {
		videoView.stopPlayback();
	}

	public int getCurrentPosition() {
		return videoView.getCurrentPosition();
	}

	public void onControlPanelVisibilityChange(OnControlPanelVisibilityChangeListener listener) {
		visibilityListener = listener;
	}

	public void setPlayerCallbacks(playerCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	private void setControlPanelShowing(boolean showing) {
		controlPanel.setVisibility(showing ? View.VISIBLE : View.GONE);
		if (visibilityListener != null) {
			visibilityListener.change(showing);
		}
	}
}
