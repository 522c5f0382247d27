/*
 * Exercises each action of a grid item's overflow menu on a main screen holding a.mp4 and z.mp4:
 * popup play, open, details, rename, delete and share. menu clicks the overflow icon on the item's
 * view, fires the chosen entry of the newest popup menu and idles the main looper; rename and the
 * delete checks then answer the dialog that entry opened.
 */
package com.developer.sadique.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** The item menu on each grid item. */
@RunWith(RobolectricTestRunner.class)
public class GridListAdapterTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private File a;
	private GridView grid;

	@Before
	public void setUp() throws Exception {
		MediaFiles.setUp(true);
		a = MediaFiles.add("Movies", "a.mp4", 1536, 65000);
		MediaFiles.add("Movies", "z.mp4", 2048, 5000);
		// Item 0 is a.mp4 and item 1 is z.mp4 in every test below.
		grid = MediaFiles.startMain().findViewById(R.id.appbarmainGridView1);
	}

	/** Taps the overflow on the item at position, then the menu item. */
	private void menu(int position, int item) {
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.gridlistadapterImageView2).performClick();
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
		MediaFiles.idle();
	}

	private AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void popupWindowStartsThePopupOnTheVideo() {
		menu(0, R.id.Popup_Window);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(VideoPlayerPopup.class.getName(), service.getComponent().getClassName());
		// The popup service takes its path and start position from static fields, starting at 0.
		assertEquals(a.getAbsolutePath(), VideoPlayerPopup.url);
		assertEquals(0, VideoPlayerPopup.duration);
	}

	@Test
	public void openPlaysTheVideo() {
		menu(1, R.id.open);
		VideoPlayer player = MediaFiles.startNext(VideoPlayer.class);
		assertEquals(new File(a.getParent(), "z.mp4").getAbsolutePath(),
			shadowOf(MediaFiles.video(player)).getVideoPath());
		// Opening position 1 plays z.mp4 and records 1 as the player's index.
		assertEquals(1, VideoPlayer.index);
	}

	@Test
	public void detailsShowTheVideosFacts() {
		menu(0, R.id.details);
		AlertDialog details = dialog();
		// 1536 bytes gives "1.5 kB" and 65000 ms "1:05"; the date is a's last-modified time as
		// day, month, year.
		String[] expected = {"Name  : a.mp4", "Path  : " + a.getAbsolutePath(),
			"Date  :  " + new SimpleDateFormat("dd/MM/yyyy").format(new Date(a.lastModified())), "Size  :  1.5 kB",
			"duration  :1:05", "Is Readable  :  true", "Is Writable  :  true"};
		// R.id.details is the view holding the duration line, so ids and expected strings pair by
		// index.
		int[] ids = {R.id.detailsTextView1, R.id.detailsTextView2, R.id.detailsTextView3, R.id.detailsTextView4,
			R.id.details, R.id.detailsTextView5, R.id.detailsTextView6};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(expected[i], ((TextView) details.findViewById(ids[i])).getText().toString());
		}
	}

	private void rename(String name) {
		menu(0, R.id.rename);
		((EditText) dialog().findViewById(R.id.renamedialoagEditText1)).setText(name);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MediaFiles.idle();
	}

	@Test
	public void renameRenamesTheFileAndTheItem() {
		rename("b.mp4");
		File b = new File(a.getParent(), "b.mp4");
		assertTrue(b.exists());
		assertFalse(a.exists());
		// The renamed item keeps its place, size and duration.
		assertEquals(Arrays.asList("b.mp4 1.5 kB 1:05", "z.mp4 2 kB 0:05"), MediaFiles.shown(grid));

		menu(0, R.id.open);
		VideoPlayer player = MediaFiles.startNext(VideoPlayer.class);
		// Opening after the rename plays the new path, so the item's stored path changed with the
		// file.
		assertEquals(b.getAbsolutePath(), shadowOf(MediaFiles.video(player)).getVideoPath());
	}

	@Test
	public void renameIntoAMissingFolderFails() {
		// The target folder does not exist, so the rename fails with a toast and the file and grid
		// stay as they were.
		rename("missing/b.mp4");
		assertEquals("Rename Fail", ShadowToast.getTextOfLatestToast());
		assertTrue(a.exists());
		assertEquals(Arrays.asList("a.mp4 1.5 kB 1:05", "z.mp4 2 kB 0:05"), MediaFiles.shown(grid));
	}

	private int rows() {
		// try-with-resources closes the cursor; each row is one video entry in the media store.
		try (Cursor cursor = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
			return cursor.getCount();
		}
	}

	@Test
	public void deleteOnceConfirmedDeletesFileRowAndItem() {
		menu(0, R.id.delete);
		// The negative button cancels, leaving the file and both rows.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(a.exists());
		assertEquals(2, rows());

		menu(0, R.id.delete);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MediaFiles.idle();
		assertFalse(a.exists());
		assertEquals(1, rows());
		((GridListAdapter) grid.getAdapter()).filter("");
		assertEquals(Arrays.asList("z.mp4 2 kB 0:05"), MediaFiles.shown(grid));

		File z = new File(a.getParent(), "z.mp4");
		z.delete();
		// z.mp4 becomes a non-empty directory, which File.delete cannot remove.
		new File(z, "in").mkdirs(); // a file that cannot be deleted
		menu(0, R.id.delete);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MediaFiles.idle();
		// Even so, once confirmed, the item leaves the grid.
		assertEquals(0, MediaFiles.shown(grid).size());
	}

	@Test
	public void shareOffersTheVideo() {
		menu(0, R.id.share);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("video/*", send.getType());
		assertEquals(Uri.fromFile(a), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
