/*
 * Shows a video in a draggable floating window over other apps, resuming from a position
 * VideoPlayer stored. The caller sets the static url and duration (milliseconds) before starting
 * the service. Each onStart inflates the popup layout, adds it through WindowManager and starts
 * its VideoView. Taps on the video toggle play/pause, close and fullscreen icons. Fullscreen sends
 * the current position back to VideoPlayer in a "duration" extra and removes the window, while
 * close only removes it. The static popup, win and IS_POPUP_SHOWING let other code check the
 * window or remove it through clear().
 */
package com.developer.sadique.videoplayer;

import adrt.ADRTLogCatReader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

public class VideoPlayerPopup extends Service {

	/**
	 * Position of this service's window; the touch listener reads and rewrites x and y.
	 */
	WindowManager.LayoutParams layoutParams;
	/**
	 * Static so clear() can remove the window without a service instance; set to null whenever the
	 * window is removed.
	 */
	static View popup;
	static WindowManager win;
	static String url;
	/**
	 * Start position in milliseconds, written by VideoPlayer before the service starts.
	 */
	static int duration;
	/**
	 * Set after the window is added and playback begins; cleared when close or fullscreen is
	 * tapped.
	 */
	public static boolean IS_POPUP_SHOWING = false;
	public static boolean IS_POPUP_ICONS = false;
	Button close;
	VideoView vid ;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is started, not bound, so binding returns null.
		return null;
	}

	@Override
	public void onCreate() {
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		try {
			// All steps share one try block, so a failure at any step shows its stack trace as a
			// toast and skips the steps after it.
			popup = LayoutInflater.from(this).inflate(R.layout.popup, null);

			// Same window type choice as in VideoPlayer: application overlay from API 26, system
			// alert below that.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				layoutParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			} else {
				layoutParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			}
			layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			layoutParams.x = 200;
			layoutParams.y = 200;


			win = (WindowManager) getSystemService(WINDOW_SERVICE);

			win.addView(popup, layoutParams);

			vid = (VideoView) popup.findViewById(R.id.popupinclude1);
			vid.seekTo(duration);
		    vid.setVideoURI(Uri.parse(url));
			vid.start();
			// This seekTo follows setVideoURI and start, so it targets the loaded video: duration
			// 42000 resumes at 0:42.
			vid.seekTo(duration);
		
			IS_POPUP_SHOWING = true;
			ImageView imageViewClose = (ImageView)popup.findViewById(R.id.popupclose);
			ImageView imageViewFull = (ImageView)popup.findViewById(R.id.popupfull);
			ImageView imageViewPlayPause = (ImageView)popup.findViewById(R.id.play);
			imageViewPlayPause.setColorFilter(Color.GREEN);
			imageViewClose.setColorFilter(Color.GREEN);
			imageViewFull.setColorFilter(Color.GREEN);

			// Gives each icon a gray ripple background so taps show feedback.
			rippleEfect(imageViewClose,imageViewFull,imageViewPlayPause);

			imageViewFull.setOnClickListener(new ReturnToAppClickListener());
			imageViewClose.setOnClickListener(new ClosePopupClickListener());
			imageViewPlayPause.setOnClickListener(new PlayPauseClickListener(imageViewPlayPause));

			// Touches on the video itself drive both dragging and icon toggling.
			popup.findViewById(R.id.popupinclude1).setOnTouchListener(new PopupIconsTouchListener(imageViewPlayPause, imageViewClose, imageViewFull));

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), Log.getStackTraceString(e), Toast.LENGTH_SHORT).show();
		}


		super.onStart(intent, startId);
	}

	/**
	 * Hides all three icons together; popupIconVisible below is its inverse.
	 */
	void popupIconGone(ImageView play,ImageView closep, ImageView full){
		play.setVisibility(View.GONE);
		closep.setVisibility(View.GONE);
		full.setVisibility(View.GONE);

	}

	void popupIconVisible(ImageView play,ImageView closep, ImageView full){
		play.setVisibility(View.VISIBLE);
		closep.setVisibility(View.VISIBLE);
		full.setVisibility(View.VISIBLE);

	}


	// Drags the overlay and toggles its control icons on tap
	class PopupIconsTouchListener implements View.OnTouchListener {

		int x, y;
		float touch_x, touch_y;
		private final ImageView play ;
		private final ImageView close;
		private final ImageView fullscreen ;
		PopupIconsTouchListener(ImageView imageViewPlayPause, ImageView imageViewClose, ImageView imageViewFull){
			play = imageViewPlayPause;
			close = imageViewClose;
			fullscreen = imageViewFull;
		}
		@Override
		public boolean onTouch(View view, MotionEvent event)
		{

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = layoutParams.x;
					y = layoutParams.y;
					touch_x = event.getRawX();
					touch_y = event.getRawY();
					return true;

				case MotionEvent.ACTION_UP:

					// IS_POPUP_ICONS is static, so the shown or hidden state carries over to the
					// next popup. A tap toggles the icons; the end of a drag that moved the window
					// leaves them.
					if(layoutParams.x != x || layoutParams.y != y) return true;
					if(IS_POPUP_ICONS == true){
						popupIconGone(play,close,fullscreen);
						IS_POPUP_ICONS = false;
					}else {
						popupIconVisible(play,close,fullscreen);
						// When the icons appear, the play icon shows the action a tap would take,
						// chosen from the current playback state.
						if(vid.isPlaying()){
							play.setBackgroundResource(R.drawable.gmd_pause);
						}else{
							play.setBackgroundResource(R.drawable.gmd_play_arrow);
						}
						IS_POPUP_ICONS = true;
					}

					return true;



				case MotionEvent.ACTION_MOVE:
					// Start position plus the finger's movement: start y 200, down at raw 300 and
					// now at 250 gives y 150.
					layoutParams.x = x + (int) (event.getRawX() - touch_x);
					layoutParams.y = y + (int) (event.getRawY() - touch_y);
 
					win.updateViewLayout(popup, layoutParams);
					return true;
			}
			return false;
		}


	}

	/**
	 * Reopens VideoPlayer at the popup's current position and removes the floating window.
	 */
	class ReturnToAppClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			try {
				IS_POPUP_SHOWING = false;
				Intent i = getPackageManager().getLaunchIntentForPackage("com.developer.example.videoplayer");
				startActivity(i);
				Context thisApp = getApplicationContext();
				
				Intent intent = new Intent(thisApp, VideoPlayer.class);
				// A service has no activity task of its own, so starting an activity from it needs
				// FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
				// The position goes as a decimal string because VideoPlayer reads it with
				// getStringExtra and parseInt.
				intent.putExtra("duration", String.valueOf(vid.getCurrentPosition()));
	    		VideoPlayer.url = url;
				
				// The window is removed and the static references cleared before VideoPlayer
				// starts.
				win.removeViewImmediate(popup);
				win = null;
				popup = null;
				startActivity(intent);
			
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), Log.getStackTraceString(e), Toast.LENGTH_SHORT).show();

			}
		}




	}

	/**
	 * Toggles playback and sets the icon to the next tap's action: play arrow when paused, pause
	 * when playing.
	 */
	class PlayPauseClickListener implements View.OnClickListener {

		private final ImageView play ;
		PlayPauseClickListener(ImageView imageViewPlayPause){
			play = imageViewPlayPause;
		}
		@Override
		public void onClick(View view) {
			
			if(vid.isPlaying()){
				vid.pause();
				play.setBackgroundResource(R.drawable.gmd_play_arrow);
			}else{
				vid.start();
				play.setBackgroundResource(R.drawable.gmd_pause);
			}
			
		}
		

	}


/**
 * Precondition: a window added by onStart and not yet removed, because win and popup are null
 * before that and after removal.
 */
static void	clear(){
	win.removeViewImmediate(popup);
	win =null;
	popup = null;
}
/**
 * Removes the window and clears the static state, without stopping the service.
 */
class ClosePopupClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
		
			win.removeViewImmediate(popup);
			popup = null;
			win = null;
			IS_POPUP_SHOWING = false;
		}
	}

	/**
	 * Builds a gray single-state ColorStateList for each icon; the empty state array matches every
	 * state.
	 */
	public void rippleEfect(ImageView imageViewClose,ImageView imageViewFull,ImageView imageViewPlayPause){
		try {
			ColorStateList colorsCp = new ColorStateList(new int[][]{new int[0]}, new int[]{Color.GRAY});
			ColorStateList colorsCpi = new ColorStateList(new int[][]{new int[0]}, new int[]{Color.GRAY});

			ColorStateList colorsSp = new ColorStateList(new int[][]{new int[0]}, new int[]{Color.GRAY});


			imageViewFull.setBackground(new RippleDrawable(colorsCp, null, null));
			imageViewClose.setBackground(new RippleDrawable(colorsCpi, null, null));
			imageViewPlayPause.setBackground(new RippleDrawable(colorsSp, null, null));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
