/*
 * Plays one video full screen through MKPlayer and steps through MainActivity.list with next and
 * previous. It can also hand the video to the VideoPlayerPopup overlay service. The static url
 * must be set before launch. When no "duration" extra is present, onCreate starts playback; when
 * one is present, onStart plays and seeks to it, which is how the popup returns here. The play
 * button checks overlay permission, passes url and the current position through VideoPlayerPopup's
 * static fields, then finishes this activity. An interstitial ad loads in onCreate and is shown
 * after 15 seconds if ready.
 */
package com.developer.sadique.videoplayer;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.khizar1556.mkvideoplayer.MKPlayer;

import java.io.File;

public class VideoPlayer  extends AppCompatActivity
 {
	/**
	 * VideoView inside the popup layout that showPopupWindow inflates; set only by that method.
	 */
	VideoView vid ;
	/**
	 * True while the launching intent carries a "duration" extra; recomputed on every onStart.
	 */
	boolean IS_DURARION = false;
	WindowManager win;
	ImageView playButton;
	/**
	 * Position of the in-activity overlay; the drag listener reads and rewrites its x and y.
	 */
	WindowManager.LayoutParams popupLayoutParams;
	View popup;
	MKPlayer mkplayer;
	private MaxInterstitialAd interstitialAd;
	/**
	 * Runs the ad runnable once, posted from onCreate and removed in onDestroy.
	 */
	Handler adHandler = new Handler();
	Runnable adRunnable = new DelayedAdRunnable();

	/**
	 * Shared across classes: set before this activity starts, and written back by VideoPlayerPopup
	 * when it returns here.
	 */
	public static String url;
	/**
	 * Position in MainActivity.list; it is static, so it keeps its value between launches unless
	 * an "index" extra replaces it.
	 */
	public static int index ;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		// Title removal and the full-screen flags come before setContentView, because window
		// features must be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.video_player);

		interstitialAd = new MaxInterstitialAd( MainActivity.APLOVIN_INIT, this );
		// The load completes later, so it starts here to be ready when the runnable below checks.
		interstitialAd.loadAd();


		   // The index arrives as a decimal string, and parseInt throws on anything else; without
		   // the extra, the static index from an earlier launch stays.
		   if((getIntent().getStringExtra("index")!= null)){
		   index = Integer.parseInt(getIntent().getStringExtra("index"));
		}
		
		
		playButton = (ImageView)findViewById(R.id.videoplayerButton1);
		playButton.setColorFilter(Color.GREEN);
		
		playButton.setOnClickListener(new PopupPermissionClickListener());
		

		mkplayer = new MKPlayer(this);
		// With no "duration" extra this is a fresh launch, so playback starts here; with one,
		// onStart plays and seeks instead.
		if(getIntent().getStringExtra("duration")== null){
			mkplayer.play(url);
			mkplayer.setTitle( new File(url).getName().toString());
		}
		

		// Keeps the popup button visible only while the player's controls are showing.
		mkplayer.onControlPanelVisibilityChange(new ControlPanelVisibilityListener());

		mkplayer.setPlayerCallbacks(new PlayerNavigationCallbacks());
		

			// Example: 15000 ms after onCreate, the runnable shows the interstitial if loading has
			// finished; otherwise nothing is shown and it is not posted again.
			adHandler.postDelayed(adRunnable, 15000);

	}

	 	/**
	 	 * Activity subclass whose only behavior is showing the popup layout.
	 	 */
	 	class Popop extends Activity
	 
 
 { 

 

	 
	  @Override 

	 protected void onCreate(Bundle savedInstanceState) 

	 { 
		 ADRTLogCatReader.onContext(this,"com.aide.ui");
	   super.onCreate(savedInstanceState); 

		 setContentView(R.layout.popup);

	  }

 
 } 

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The pending ad runnable is removed before the ad and player are released, so a late
		// timer cannot reach released objects.
		adHandler.removeCallbacks(adRunnable);
		mkplayer.onDestroy();
		interstitialAd.destroy();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Pausing here pairs with start in onStart, so leaving and coming back resumes the same
		// video.
		mkplayer.pause();
		

	}

	@Override
	protected void onStart()
	{
		super.onStart();
		mkplayer.start();
		
		if((getIntent().getStringExtra("duration")!= null)){
		    IS_DURARION = true;
		}else {
			IS_DURARION = false;
		}

		// Resume at the position handed over by the popup player
		if (IS_DURARION == true){
				mkplayer.play(url);
				// The extra holds milliseconds as a decimal string, so "42000" seeks to 0:42. The
				// intent stays the same, so each later onStart plays and seeks to it again.
				mkplayer.seekTo(Integer.parseInt(getIntent().getStringExtra("duration")), false);
			mkplayer.setTitle( new File(url).getName().toString());
		}
	}

	/**
	 * Shows msg as a short toast; the catch blocks use it to display stack traces.
	 */
	void message(String msg)
	{
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	private class PopupPermissionClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			popupPermission();
		}
	}

	/**
	 * Builds a draggable overlay window at 200,200 from the top left that plays url; any failure
	 * is shown as a toast instead of thrown.
	 */
	public void showPopupWindow() {
       try {
		   
		  popup = LayoutInflater.from(this).inflate(R.layout.popup,null);
         
		   

		   // From API 26 a window over other apps needs TYPE_APPLICATION_OVERLAY, and older
		   // versions use TYPE_SYSTEM_ALERT; FLAG_NOT_FOCUSABLE sends key input to the window
		   // behind.
		   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            popupLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        } else {
            popupLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        }
        popupLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        popupLayoutParams.x = 200;
        popupLayoutParams.y = 200;

      
        win = (WindowManager) getSystemService(WINDOW_SERVICE);

		  vid = (VideoView) popup.findViewById(R.id.popupinclude1);

		   vid.setVideoURI(Uri.parse(url));

		   vid.start();

		   // The drag listener set below depends on win and popupLayoutParams, both assigned
		   // earlier in this method.
		   win.addView(popup, popupLayoutParams);
		   
		   vid.setOnClickListener(new PopupViewClickListener());
		   
		   vid.setOnTouchListener(new PopupDragTouchListener());
		   
	  
	   }catch(Exception e){
		   message(Log.getStackTraceString(e));
	   }
    }
  
	private class PopupViewClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			message("on click");
		}
	}

	// Drags the overlay window along with the finger
	private class PopupDragTouchListener implements View.OnTouchListener
	{

		int x, y;
		float touch_x, touch_y;
		@Override
		public boolean onTouch(View view, MotionEvent event)
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					x = popupLayoutParams.x;
					y = popupLayoutParams.y;
					touch_x = event.getRawX();
					touch_y = event.getRawY();
					return true;

				case MotionEvent.ACTION_UP:
					Toast.makeText(getApplicationContext(), "TextView Clicked", Toast.LENGTH_LONG).show();
					return true;

				case MotionEvent.ACTION_MOVE:
					// New position is the start position plus how far the finger moved in screen
					// coordinates: start x 200, down at raw 500 and now at 560 gives x 260.
					popupLayoutParams.x = x + (int)(event.getRawX() - touch_x);
					popupLayoutParams.y = y + (int)(event.getRawY() - touch_y);

					win.updateViewLayout(popup, popupLayoutParams);
					return true;
			}
			return false;
		}


	}

	/**
	 * On API 23 and later the service starts only with draw-over permission; without it the
	 * permission dialog opens. Older versions go straight to the service. Both branches copy url
	 * and the current position into VideoPlayerPopup's static fields and finish this activity.
	 */
	void popupPermission(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (Settings.canDrawOverlays(this))
			{
				try {

					Context thisApp = getApplicationContext();
					Intent intent1 = new Intent(thisApp, VideoPlayerPopup.class);
					startService(intent1);
					VideoPlayerPopup.url = url;
					VideoPlayerPopup.duration = mkplayer.getCurrentPosition();
					// Finishing leads to onDestroy, which releases the player after its position
					// has already been read.
					finish();

				}catch(Exception e){
					message(Log.getStackTraceString(e));

				}
			}
			else
			{
				//If the draw over permission is not available open the settings screen to grant the permission.
				dialog();
			}
		}
		else
		{
			try {

				Context thisApp = getApplicationContext();
				Intent intent1 = new Intent(thisApp, VideoPlayerPopup.class);
				startService(intent1);
				VideoPlayerPopup.url = url;
				VideoPlayerPopup.duration = mkplayer.getCurrentPosition();
				finish();

			}catch(Exception e){
				message(Log.getStackTraceString(e));
			
			}
		}
	}

	/**
	 * Offers one button that leads to the system screen for granting overlay permission.
	 */
	void dialog(){
		AlertDialog.Builder permission = new AlertDialog.Builder(this);
		permission.setTitle("Permission");

		permission.setMessage("Floating Windows Permission");

		permission.setPositiveButton("Permission", new OverlayPermissionDialogListener());


		AlertDialog dialog = permission.create();

		dialog.show();
	}

	private class OverlayPermissionDialogListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialogInterface, int which)
		{
			// The "package:" URI scopes the settings screen to this app.
			Uri uri = Uri.parse("package:"+ getPackageName().toString());
			Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
			startActivityForResult(i, 10);
		}
	}

	private class ControlPanelVisibilityListener implements MKPlayer.OnControlPanelVisibilityChangeListener
	{
		@Override
		public void change(boolean isShowing)
		{
			if (isShowing) {
				playButton.setVisibility(View.VISIBLE);
			}
			else
			{
				playButton.setVisibility(View.GONE);
			}
		}
	}

	private class PlayerNavigationCallbacks implements MKPlayer.playerCallbacks
	{
		@Override
		public void onNextClick()
		{


			// Navigation works only when the activity was opened with an index extra; otherwise
			// next and previous do nothing.
			if (getIntent().getStringExtra("index") != null) {
				// Stops at the end of the list without wrapping: with 3 items and index 2, next
				// does nothing.
				if (index < MainActivity.list.size() - 1) {
					index++;
					mkplayer.play(MainActivity.list.get(index).getPath().toString());
					mkplayer.setTitle( new File(MainActivity.list.get(index).getPath().toString()).getName().toString());
				}
			}
		}

		@Override
		public void onPreviousClick()
		{
			if (getIntent().getStringExtra("index") != null) {
				// Index 0 is the first item, so previous stops there.
				if (index > 0) {
					index--;
					mkplayer.play(MainActivity.list.get(index).getPath().toString());
					mkplayer.setTitle( new File(MainActivity.list.get(index).getPath().toString()).getName().toString());
				}
			}
		}
	}

	private class DelayedAdRunnable implements Runnable
	{
		@Override
		public void run() {
			// Any exception from the ad SDK is only printed, so a failing ad does not stop
			// playback.
			try {
				if (interstitialAd.isReady()) {
					interstitialAd.showAd();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	
	}
}
