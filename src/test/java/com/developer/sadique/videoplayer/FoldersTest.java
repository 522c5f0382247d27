/*
 * Sets up videos in two folders, a media store row whose file and folder are deleted, and a
 * non-video file, then checks the folders screen's count and rows, opening a folder's grid, its
 * pull-to-refresh, playing from it, an absent folder, and interstitials on restart. openMovies
 * clicks the row whose name in the static folder list is Movies and then starts the FoldersList
 * the click asked for.
 */
package com.developer.sadique.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The folders screen, from the drawer, and a folder's grid. */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {
	private File a;
	private ActivityController<FoldersActivity> folders;

	@Before
	public void setUp() throws Exception {
		MediaFiles.setUp(true);
		a = MediaFiles.add("Movies", "a.mp4", 1536, 65000);
		MediaFiles.add("Movies", "b.mov", 2048, 5000);
		MediaFiles.add("DCIM", "c.mp4", 900, 9000);
		// This row stays in the media store after its file and folder go, so the screen must leave
		// out folders that no longer exist.
		File gone = MediaFiles.add("Gone", "g.mp4", 10, 1000);
		gone.delete();
		gone.getParentFile().delete();
		// notes.txt sits beside a.mp4 but has no media store row, so it must not add to the Movies
		// count.
		try (FileWriter notes = new FileWriter(new File(a.getParent(), "notes.txt"))) {
			notes.write("not a video");
		}
		folders = Robolectric.buildActivity(FoldersActivity.class).setup();
		// Work the screen posts to the main looper runs here, before the tests read its list.
		MediaFiles.idle();
	}

	private ListView list() {
		return folders.get().findViewById(R.id.folderfragmentListView1);
	}

	@Test
	public void listsEachFolderWithItsVideoCount() {
		// Two folders: Movies and DCIM, with Gone left out.
		assertEquals("Total Folders  :  2", folders.get().getTitle().toString());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		// A set is compared because the test does not fix the rows' order.
		Set<String> rows = new HashSet<>();
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			View row = list().getAdapter().getView(i, null, list());
			rows.add(((TextView) row.findViewById(R.id.folderfragmentadapterTextView1)).getText() + " "
				+ ((TextView) row.findViewById(R.id.folderfragmentadapterTextView2)).getText());
		}
		assertEquals(new HashSet<>(Arrays.asList("Movies 2", "DCIM 1")), rows);
	}

	private FoldersList openMovies() {
		for (int i = 0; i < FoldersActivity.folder.size(); i++) {
			if (FoldersActivity.folder.get(i).getName().equals("Movies")) {
				// The row view comes from the adapter at the same index as the static list, so
				// both orders must agree.
				list().performItemClick(list().getAdapter().getView(i, null, list()), i, i);
			}
		}
		return MediaFiles.startNext(FoldersList.class);
	}

	@Test
	public void tapOpensTheFoldersGridWhichRefreshesAndPlays() throws Exception {
		FoldersList folder = openMovies();
		GridView grid = folder.findViewById(R.id.appbarmainGridView1);
		assertEquals("Total Videos  :  2", folder.getTitle().toString());
		// 1536 bytes shows as 1.5 kB and 2048 as 2 kB.
		assertEquals(new HashSet<>(Arrays.asList("a.mp4 1.5 kB 0:00", "b.mov 2 kB 0:00")), new HashSet<>(MediaFiles.shown(grid)));

		MediaFiles.add("Movies", "d.mp4", 10, 1000);
		SwipeRefreshLayout swipe = folder.findViewById(R.id.swipeContainer);
		MediaFiles.refresh(swipe);
		assertEquals(0, FoldersList.list.size()); // the grid's list changes on the main thread alone
		// Two seconds of main-looper time let the refresh's reload finish; the new d.mp4 makes
		// three.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(3, MediaFiles.shown(grid).size());
		assertEquals("Total Videos  :  3", folder.getTitle().toString());

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		VideoPlayer player = MediaFiles.startNext(VideoPlayer.class);
		// Item 0 in the grid is item 0 of the static list, and its path reaches the player's video
		// view.
		assertEquals(FoldersList.list.get(0).getPath(),
			shadowOf(MediaFiles.video(player)).getVideoPath());

		FoldersList gone = Robolectric.buildActivity(FoldersList.class,
			new android.content.Intent().putExtra("path", a.getParent() + "/gone")).setup().get();
		MediaFiles.idle();
		// A path that does not exist gives an empty grid, not a failure.
		assertEquals("Total Videos  :  0", gone.getTitle().toString());
	}

	@Test
	public void interstitialIsShownOnALaterStart() {
		// Restarting the folders screen shows an interstitial.
		folders.pause().stop().restart();
		assertTrue(MainActivityTest.logged("AdColony", "interstitial shown"));

		ActivityController<FoldersList> folder = Robolectric.buildActivity(FoldersList.class,
			new android.content.Intent().putExtra("path", a.getParent())).setup();
		MediaFiles.idle();
		int shown = ShadowLog.getLogsForTag("AdColony").size();
		folder.pause().stop().restart();
		// A restart of the folder grid logs exactly one more line under that ad tag.
		assertEquals(shown + 1, ShadowLog.getLogsForTag("AdColony").size());
	}
}
