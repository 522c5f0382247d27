/*
 * Covers the main screen from launch: storage permission, listing with size, duration and a
 * per-item button, pull-to-refresh, search, each drawer entry, videos sent by other apps, picked
 * files and ad requests. Most tests start from MediaFiles.setUp and add files before startMain, so
 * the store is filled when the grid first loads. logged is shared with FoldersTest and checks the
 * Robolectric log for a message prefix under a tag.
 */
package com.developer.sadique.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.adcolony.sdk.AdColonyAdView;
import com.developer.sadique.videoplayer.adnetwork.AdColonyBanner;
import com.developer.sadique.videoplayer.adnetwork.AdColonyInterstials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static GridView grid(Activity activity) {
		return activity.findViewById(R.id.appbarmainGridView1);
	}

	@Test
	public void withoutStoragePermissionAsksAndLoadsOnceGranted() throws Exception {
		// No storage permission here, so startMain must ask for it rather than load.
		MediaFiles.setUp(false);
		MediaFiles.add("Movies", "a.mp4", 1536, 65000);
		MainActivity activity = MediaFiles.startMain();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(1000, request.requestCode);
		assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
		assertEquals(Collections.emptyList(), MediaFiles.shown(grid(activity)));

		// With permission denied the grid stays empty; search and refresh below must still work on
		// that empty grid.
		activity.onRequestPermissionsResult(1000, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		MediaFiles.idle();
		assertEquals(Collections.emptyList(), MediaFiles.shown(grid(activity)));
		SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.app_bar_search).getActionView();
		search.setQuery("a", false);
		SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainer);
		MediaFiles.refresh(swipe);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		// The refresh spinner stops within the three seconds idled even with nothing loaded.
		assertEquals(false, swipe.isRefreshing());
		// b.mp4 is added before the grant, so the grant loads both files.
		MediaFiles.add("Movies", "b.mp4", 2048, 5000);

		activity.onRequestPermissionsResult(1000, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		MediaFiles.idle();
		assertEquals(Arrays.asList("a.mp4 1.5 kB 1:05", "b.mp4 2 kB 0:05"), MediaFiles.shown(grid(activity)));
	}

	@Test
	public void listsEveryVideoAndMarksThoseOutsideInternalStorage() throws Exception {
		MediaFiles.setUp(true);
		MediaFiles.add("Movies", "a.mp4", 1536, 65000);
		MediaFiles.add("DCIM", "b.mp4", 3500000, 3725000);
		android.content.ContentValues internal = new android.content.ContentValues();
		internal.put(MediaStore.Video.Media.DATA, "/storage/emulated/0/Movies/c.mp4");
		internal.put(MediaStore.Video.Media.DISPLAY_NAME, "c.mp4");
		internal.put(MediaStore.Video.Media.SIZE, 900);
		internal.put(MediaStore.Video.Media.DURATION, 9000);
		app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, internal);
		GridView grid = grid(MediaFiles.startMain());

		// 3500000 bytes / 1048576 ≈ 3.3 MB and 3725000 ms is 1 h 2 min 5 s, shown "1:2:05"; c.mp4
		// exists only as a row under /storage/emulated/0.
		assertEquals(Arrays.asList("a.mp4 1.5 kB 1:05", "b.mp4 3.3 MB 1:2:05", "c.mp4 900 B 0:09"), MediaFiles.shown(grid));
		assertEquals(android.view.View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridlistadapterButton1).getVisibility());
		// The item button is visible for a.mp4 under the test's storage folder and gone for c.mp4.
		assertEquals(android.view.View.GONE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.gridlistadapterButton1).getVisibility());
		// 3000000000 / 1073741824 ≈ 2.79, shown as 2.8 GB.
		assertEquals("2.8 GB", new VideoPlayerModel("/v.mp4", "v.mp4", "0", "3000000000").getSize());
	}

	@Test
	public void pullToRefreshReloadsTheGrid() throws Exception {
		MediaFiles.setUp(true);
		MediaFiles.add("Movies", "a.mp4", 1536, 65000);
		MainActivity activity = MediaFiles.startMain();
		MediaFiles.add("Movies", "new.mp4", 2048, 5000);
		SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainer);
		MediaFiles.refresh(swipe);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));

		assertEquals(Arrays.asList("a.mp4 1.5 kB 1:05", "new.mp4 2 kB 0:05"), MediaFiles.shown(grid(activity)));
		assertEquals(false, swipe.isRefreshing());
	}

	@Test
	public void searchFiltersByNameIgnoringCase() throws Exception {
		MediaFiles.setUp(true);
		MediaFiles.add("Movies", "Holiday.mp4", 1536, 65000);
		MediaFiles.add("Movies", "work.mp4", 1536, 65000);
		MainActivity activity = MediaFiles.startMain();
		Toolbar toolbar = activity.findViewById(R.id.tool_bar);
		SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.app_bar_search).getActionView();

		// "HOLI" matches "Holiday.mp4", so matching ignores case; an empty query shows all items
		// again.
		search.setQuery("HOLI", false);
		assertEquals(Arrays.asList("Holiday.mp4 1.5 kB 1:05"), MediaFiles.shown(grid(activity)));
		search.setQuery("", false);
		assertEquals(2, MediaFiles.shown(grid(activity)).size());
	}

	private static void drawer(MainActivity activity, int item) {
		NavigationView navigation = activity.findViewById(R.id.nav_view);
		navigation.getMenu().performIdentifierAction(item, 0);
		MediaFiles.idle();
	}

	@Test
	public void drawerSharesTheAppWithItsStoreLink() {
		MediaFiles.setUp(true);
		drawer(MediaFiles.startMain(), R.id.nav_share);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the app's store page link, starting with a space.
		assertEquals(" https://play.google.com/store/apps/details?id=com.developer.example.videoplayer", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	private void handle(String uri) {
		ResolveInfo handler = new ResolveInfo();
		handler.activityInfo = new ActivityInfo();
		handler.activityInfo.packageName = "handler";
		handler.activityInfo.name = "Handler";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), handler);
	}

	@Test
	public void drawerRateUsOpensTheStoreOrElseTheWebPage() {
		MediaFiles.setUp(true);
		MainActivity activity = MediaFiles.startMain();
		// From here a started activity with no resolving handler fails, so only resolvable Uris
		// can be started.
		shadowOf(app).checkActivities(true);
		handle("https://play.google.com/store/apps/details?id=com.developer.example.videoplayer");
		drawer(activity, R.id.rate_us);
		// With only the web handler, rate-us opens the web page.
		assertEquals("https://play.google.com/store/apps/details?id=com.developer.example.videoplayer",
			shadowOf(app).getNextStartedActivity().getDataString());

		handle("market://details?id=com.developer.example.videoplayer");
		drawer(activity, R.id.rate_us);
		// Once the market Uri resolves, rate-us opens it.
		assertEquals("market://details?id=com.developer.example.videoplayer", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void drawerPlayOnlinePlaysTheTypedUrl() {
		MediaFiles.setUp(true);
		drawer(MediaFiles.startMain(), R.id.online);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.renamedialoagEditText1)).setText("https://example.org/v.mp4");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MediaFiles.idle();

		VideoPlayer player = MediaFiles.startNext(VideoPlayer.class);
		assertEquals("https://example.org/v.mp4", shadowOf(MediaFiles.video(player)).getVideoPath());
	}

	@Test
	public void drawerFoldersOpensTheFoldersScreen() {
		MediaFiles.setUp(true);
		drawer(MediaFiles.startMain(), R.id.folder);
		assertEquals(FoldersActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void videoSentByAnotherAppOpensThePlayer() {
		MediaFiles.setUp(true);
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://downloads/7"), "video/mp4");
		org.robolectric.Robolectric.buildActivity(MainActivity.class, view).setup();
		VideoPlayer player = MediaFiles.startNext(VideoPlayer.class);
		// A content Uri sent with ACTION_VIEW goes to the player unchanged.
		assertEquals("content://downloads/7", shadowOf(MediaFiles.video(player)).getVideoPath());
	}

	@Test
	public void pickedFilesShowTheFirstPath() throws Exception {
		MediaFiles.setUp(true);
		File a = MediaFiles.add("Movies", "a.mp4", 10, 1000);
		MainActivity activity = MediaFiles.startMain();
		Uri row = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1);

		// Row 1 is a.mp4, the one row inserted, so the toast shows its file path from the media
		// store.
		activity.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(row));
		assertEquals(a.getAbsolutePath(), ShadowToast.getTextOfLatestToast());

		ClipData clip = ClipData.newRawUri("picked", Uri.fromFile(new File("/sdcard/first.jpg")));
		clip.addItem(new ClipData.Item(row));
		Intent several = new Intent();
		several.setClipData(clip);
		activity.onActivityResult(101, Activity.RESULT_OK, several);
		// With several picked items, the toast shows the first, here a file Uri's own path.
		assertEquals("/sdcard/first.jpg", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adsAreRequestedAndShown() {
		MediaFiles.setUp(true);
		org.robolectric.android.controller.ActivityController<MainActivity> controller =
			org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
		MediaFiles.idle();
		assertTrue(logged("Appnext", "interstitial shown: YOUR_APPNEXT_PLACEMENT_ID"));
		// Prefix matching means this also rules out the second zone, so no interstitial of this
		// network has been shown yet.
		assertTrue(!logged("AdColony", "interstitial shown: ADCOLONY_INTERSTITIAL_ZONE_ID"));
		// Restarting the activity shows that network's interstitial.
		controller.pause().stop().restart();
		assertTrue(logged("AdColony", "interstitial shown: ADCOLONY_INTERSTITIAL_ZONE_ID"));
		AdColonyInterstials second = new AdColonyInterstials(controller.get());
		second.showAd();
		MediaFiles.idle();
		// A second instance shows after its load is idled, logging the second zone.
		second.showAd();
		assertTrue(logged("AdColony", "interstitial shown: ADCOLONY_INTERSTITIAL_ZONE_ID_2"));

		AdColonyBanner banner = new AdColonyBanner();
		banner.addBanner("M");
		banner.init(controller.get());
		banner.requestBannerAd();
		MediaFiles.idle();
		LinearLayout row = controller.get().findViewById(R.id.appbarmainLinearLayout);
		// After the banner request is idled, exactly one ad view is added to the row.
		assertEquals(1, row.getChildCount());
		assertTrue(row.getChildAt(0) instanceof AdColonyAdView);
	}

	/**
	 * True when any log line under tag starts with message.
	 */
	static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(message)) {
				return true;
			}
		}
		return false;
	}
}
