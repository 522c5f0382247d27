/*
 * Runs Robolectric checks on the VideoPlayer screen. setUp adds a.mp4 and z.mp4, starts the main
 * grid and taps a.mp4, so each test begins with that file playing. Ad timing is checked through
 * the log lines the MaxInterstitialAd stub writes, read with MainActivityTest.logged, while the
 * main looper is advanced by hand.
 */
package com.developer.sadique.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;

/** The player, opened by a tap on a grid item. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private File a;
	private File z;
	private VideoPlayer player;

	@Before
	public void setUp() throws Exception {
		MediaFiles.setUp(true);
		a = MediaFiles.add("Movies", "a.mp4", 1536, 65000);
		z = MediaFiles.add("Movies", "z.mp4", 2048, 5000);
		GridView grid = MediaFiles.startMain().findViewById(R.id.appbarmainGridView1);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		player = MediaFiles.startNext(VideoPlayer.class);
	}

	/** The text view under root that shows text, or null. */
	private static TextView text(View root, String text) {
		return (TextView) MediaFiles.find(root, view -> view instanceof TextView && ((TextView) view).getText().toString().equals(text));
	}

	/**
	 * Finds a button by its label, such as the "Next" and "Previous" the MKPlayer stub sets; a
	 * missing label throws NullPointerException.
	 */
	private void tap(String button) {
		((Button) text(player.getWindow().getDecorView(), button)).performClick();
	}

	@Test
	public void tappedVideoPlaysTitledWithItsName() {
		assertEquals(a.getAbsolutePath(), shadowOf(MediaFiles.video(player)).getVideoPath());
		assertTrue(MediaFiles.video(player).isPlaying());
		assertTrue(text(player.getWindow().getDecorView(), "a.mp4") != null);
	}

	@Test
	public void nextAndPreviousStepThroughTheListAndStopAtTheEnds() {
		// With only two files, a second Next stays on z.mp4 and a second Previous stays on a.mp4.
		tap("Next");
		assertEquals(z.getAbsolutePath(), shadowOf(MediaFiles.video(player)).getVideoPath());
		assertTrue(text(player.getWindow().getDecorView(), "z.mp4") != null);
		tap("Next");
		assertEquals(z.getAbsolutePath(), shadowOf(MediaFiles.video(player)).getVideoPath());
		tap("Previous");
		assertEquals(a.getAbsolutePath(), shadowOf(MediaFiles.video(player)).getVideoPath());
		tap("Previous");
		assertEquals(a.getAbsolutePath(), shadowOf(MediaFiles.video(player)).getVideoPath());
	}

	@Test
	public void tapOnTheVideoShowsAndHidesTheControlsAndPopupButton() {
		View popupButton = player.findViewById(R.id.videoplayerButton1);
		// The popup button starts visible, so the first tap hides it and the second brings it
		// back.
		MediaFiles.video(player).performClick();
		assertEquals(View.GONE, popupButton.getVisibility());
		MediaFiles.video(player).performClick();
		assertEquals(View.VISIBLE, popupButton.getVisibility());
	}

	@Test
	public void popupButtonHandsPlaybackAtItsPositionToThePopup() {
		ShadowSettings.setCanDrawOverlays(true);
		MediaFiles.video(player).seekTo(4200);
		player.findViewById(R.id.videoplayerButton1).performClick();

		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(VideoPlayerPopup.class.getName(), service.getComponent().getClassName());
		// The popup's static url and duration fields carry the hand-off; duration holds the 4200
		// ms position.
		assertEquals(a.getAbsolutePath(), VideoPlayerPopup.url);
		assertEquals(4200, VideoPlayerPopup.duration);
		assertTrue(player.isFinishing());
	}

	@Test
	public void popupButtonWithoutOverlayPermissionOpensItsSettings() {
		ShadowSettings.setCanDrawOverlays(false);
		player.findViewById(R.id.videoplayerButton1).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(text(dialog.getWindow().getDecorView(), "Permission") != null);
		// Without permission no service is started; the dialog's positive button leads on to the
		// overlay settings.
		assertTrue(shadowOf(app).getNextStartedService() == null);

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs pending main-thread work, so the settings activity is started before its intent is
		// read.
		MediaFiles.idle();
		Intent settings = shadowOf(player).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
		assertEquals("package:com.developer.example.videoplayer", settings.getDataString());
	}

	@Test
	public void interstitialIsShownFifteenSecondsIn() {
		// Fourteen seconds show no ad and one more shows it, so the interstitial fires at fifteen
		// seconds; the stub logs only once its posted load has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
		assertFalse(MainActivityTest.logged("MAX", "interstitial shown"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(MainActivityTest.logged("MAX", "interstitial shown: YOUR_APPLOVIN_INIT_ID"));
	}

	@Test
	public void closedWithinFifteenSecondsItStopsTheVideoAndShowsNoAd() {
		// Destroying before fifteen seconds must cancel the pending ad, and the MKPlayer stub's
		// onDestroy stops the video, giving STOP.
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(player);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertFalse(MainActivityTest.logged("MAX", "interstitial shown"));
		assertEquals(ShadowVideoView.STOP, shadowOf(MediaFiles.video(player)).getCurrentVideoState());
	}
}
