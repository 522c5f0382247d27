package com.developer.sadique.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.android.providers.media.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.RandomAccessFile;

/** What the device gives the app in the tests and the start: the media store, its files, storage permission. */
class MediaFiles {

	static void setUp(boolean storagePermission) {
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
}
