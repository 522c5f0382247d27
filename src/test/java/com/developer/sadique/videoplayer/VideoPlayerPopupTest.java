/*
 * Runs Robolectric checks on the floating popup player. Each test starts the main grid over two
 * videos, a.mp4 at position 0 and z.mp4 at position 1, and taps a.mp4. Most tests then let the
 * VideoPlayer hand playback to a VideoPlayerPopup service and look up that service's window among
 * the WindowManager's overlay views. The static VideoPlayerPopup.IS_POPUP_SHOWING flag is read to
 * check that the popup's bookkeeping follows its window.
 */
package com.developer.sadique.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The floating popup, started from the player's popup button. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerPopupTest {
	/**
	 * Read through shadowOf to get the services and activities started, since Robolectric records
	 * those intents instead of running them.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private File a;
	private GridView grid;

	@Before
	public void setUp() throws Exception {
		// The fixture is reset before files are added, and the grid starts only after both adds so
		// it lists both.
		MediaFiles.setUp(true);
		a = MediaFiles.add("Movies", "a.mp4", 1536, 65000);
		MediaFiles.add("Movies", "z.mp4", 2048, 5000);
		grid = MediaFiles.startMain().findViewById(R.id.appbarmainGridView1);
	}

	/** The overlay windows shown. */
	private static List<View> windows() {
		WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		List<View> overlays = new ArrayList<>();
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
			if (((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
				overlays.add(window);
			}
		}
		return overlays;
	}

	/** Plays a.mp4 in the player, lets it reach 4200 ms, taps its popup button and runs the service it starts. */
	private View popup() {
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		VideoPlayer player = MediaFiles.startNext(VideoPlayer.class);
		// Without this grant the player shows a permission dialog and starts no service, as
		// VideoPlayerTest checks.
		org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
		MediaFiles.video(player).seekTo(4200);
		player.findViewById(R.id.videoplayerButton1).performClick();
		// The service intent is only recorded, so the service is built from it and given
		// startCommand (flags 0, start id 1) to add its window.
		Intent start = shadowOf(app).getNextStartedService();
		Robolectric.buildService(VideoPlayerPopup.class, start).create().startCommand(0, 1);
		assertEquals(1, windows().size());
		return windows().get(0);
	}

	/**
	 * The event goes straight to the view with equal down and event times, so the view's own touch
	 * handling sees it.
	 */
	private static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/**
	 * The resource a background drawable came from tells the pause icon from the play icon.
	 */
	private static int background(View view, int id) {
		return shadowOf(view.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void popupPlaysTheVideoAtTheHandedPosition() {
		VideoView video = popup().findViewById(R.id.popupinclude1);
		assertEquals(a.getAbsolutePath(), shadowOf(video).getVideoURIString());
		assertEquals(4200, video.getCurrentPosition());
		assertTrue(video.isPlaying());
		assertTrue(VideoPlayerPopup.IS_POPUP_SHOWING);
	}

	@Test
	public void dragMovesTheWindowByTheFingersMovement() {
		View popup = popup();
		View video = popup.findViewById(R.id.popupinclude1);
		// The finger moves by (+30, -20); expecting (230, 180) means the window starts at (200,
		// 200) and shifts by exactly that delta.
		touch(video, MotionEvent.ACTION_DOWN, 500, 600);
		touch(video, MotionEvent.ACTION_MOVE, 530, 580);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) popup.getLayoutParams();
		assertEquals(230, params.x);
		assertEquals(180, params.y);
	}

	@Test
	public void tapShowsAndHidesTheControlsAndPlayPauseToggles() {
		View popup = popup();
		View video = popup.findViewById(R.id.popupinclude1);
		View play = popup.findViewById(R.id.play);
		// Down and up at one point with no move counts as a tap; the first tap shows the controls,
		// with the pause icon because the video is playing.
		touch(video, MotionEvent.ACTION_DOWN, 10, 10);
		touch(video, MotionEvent.ACTION_UP, 10, 10);
		assertEquals(View.VISIBLE, play.getVisibility());
		assertEquals(View.VISIBLE, popup.findViewById(R.id.popupclose).getVisibility());
		assertEquals(R.drawable.gmd_pause, background(popup, R.id.play));

		// Each click flips playback, and the icon then shows what the next click would do.
		play.performClick();
		assertFalse(((VideoView) video).isPlaying());
		assertEquals(R.drawable.gmd_play_arrow, background(popup, R.id.play));
		play.performClick();
		assertTrue(((VideoView) video).isPlaying());
		assertEquals(R.drawable.gmd_pause, background(popup, R.id.play));

		touch(video, MotionEvent.ACTION_DOWN, 10, 10);
		touch(video, MotionEvent.ACTION_UP, 10, 10);
		assertEquals(View.GONE, play.getVisibility());
		assertEquals(View.GONE, popup.findViewById(R.id.popupfull).getVisibility());
	}

	@Test
	public void closeRemovesTheWindow() {
		popup().findViewById(R.id.popupclose).performClick();
		assertTrue(windows().isEmpty());
		assertFalse(VideoPlayerPopup.IS_POPUP_SHOWING);
	}

	@Test
	public void fullScreenReopensThePlayerAtThePopupsPosition() {
		View popup = popup();
		((VideoView) popup.findViewById(R.id.popupinclude1)).seekTo(7000);
		popup.findViewById(R.id.popupfull).performClick();
		assertTrue(windows().isEmpty());

		VideoPlayer player = MediaFiles.startNext(VideoPlayer.class);
		VideoView video = MediaFiles.video(player);
		assertEquals(a.getAbsolutePath(), shadowOf(video).getVideoPath());
		assertEquals(7000, video.getCurrentPosition());
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tapOnAnotherVideoClearsThePopupFirst() {
		popup();
		// Tapping position 1 while the popup shows must remove its window and clear the flag
		// before z.mp4 opens.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertTrue(windows().isEmpty());
		assertFalse(VideoPlayerPopup.IS_POPUP_SHOWING);
		VideoPlayer player = MediaFiles.startNext(VideoPlayer.class);
		// Both files were added under Movies, so z.mp4's path is built from a.mp4's folder.
		assertEquals(new File(a.getParent(), "z.mp4").getAbsolutePath(),
			shadowOf(MediaFiles.video(player)).getVideoPath());
	}

	@Test
	public void playersShowPopupWindowAddsAnOverlayPlayingItsVideo() {
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		VideoPlayer player = MediaFiles.startNext(VideoPlayer.class);
		// No service is built here, yet one overlay is expected, so showPopupWindow must add the
		// window itself.
		player.showPopupWindow();
		assertEquals(1, windows().size());
		VideoView video = windows().get(0).findViewById(R.id.popupinclude1);
		assertEquals(a.getAbsolutePath(), shadowOf(video).getVideoURIString());
		assertTrue(video.isPlaying());
	}
}
