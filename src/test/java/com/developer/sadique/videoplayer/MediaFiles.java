package com.developer.sadique.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.providers.media.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** What the device gives the app in the tests and the start: the media store, its files, storage permission, no popup. */
class MediaFiles {

	static void setUp(boolean storagePermission) {
		VideoPlayerPopup.IS_POPUP_SHOWING = false;
		VideoPlayerPopup.IS_POPUP_ICONS = false;
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		if (storagePermission) {
			shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
	}

	/** Writes a file of size bytes under folder and enters it in the media store, as the media scanner would. */
	static File add(String folder, String name, long size, long durationMs) throws Exception {
		File file = new File(new File(Environment.getExternalStorageDirectory(), folder), name);
		file.getParentFile().mkdirs();
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			out.setLength(size);
		}
		ContentValues row = new ContentValues();
		row.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
		row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
		row.put(MediaStore.Video.Media.SIZE, size);
		row.put(MediaStore.Video.Media.DURATION, durationMs);
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
		return file;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the app's icon: the launcher activity started with the package manager's launch intent. */
	static MainActivity startMain() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		idle();
		return activity;
	}

	/** Each grid item's name, size and duration as the grid shows them. */
	static List<String> shown(GridView grid) {
		List<String> items = new ArrayList<>();
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			items.add(((TextView) item.findViewById(R.id.gridlistadapterTextView1)).getText() + " "
				+ ((TextView) item.findViewById(R.id.size)).getText() + " "
				+ ((TextView) item.findViewById(R.id.duration)).getText());
		}
		return items;
	}

	/** The first view under root that match accepts, or null. */
	static View find(View root, Predicate<View> match) {
		if (match.test(root)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The video view that activity shows. */
	static VideoView video(Activity activity) {
		return (VideoView) find(activity.getWindow().getDecorView(), view -> view instanceof VideoView);
	}

	/** Pulls swipe down: calls the refresh listener that the screen registered. */
	static void refresh(SwipeRefreshLayout swipe) throws Exception {
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		swipe.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
	}

	/** The activity that the last started intent names, created and started as Android would. */
	static <T extends Activity> T startNext(Class<T> type) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, next).setup().get();
		idle();
		return activity;
	}
}
