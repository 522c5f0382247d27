/*
 * Starts the app from its launcher intent over three sample videos in two folders, prints the
 * title and each grid item as shown, and saves a PNG of the drawn main screen under target. Native
 * graphics mode lets the decor view draw real pixels into the bitmap.
 */
package com.developer.sadique.videoplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (see README): taps the app's icon over a few videos and prints the main screen.
 * Asserts nothing, and is left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Storage permission is granted so the grid loads at once.
		MediaFiles.setUp(true);
		MediaFiles.add("Movies", "holiday.mp4", 1536, 65000);
		MediaFiles.add("Movies", "birthday.mkv", 3500000, 3725000);
		MediaFiles.add("DCIM/Camera", "clip.3gp", 900, 9000);
		MainActivity activity = MediaFiles.startMain();
		System.out.println("Title: " + activity.getSupportActionBar().getTitle());
		// Each line is the item's name, size and duration, such as "holiday.mp4 1.5 kB 1:05" for
		// 1536 bytes and 65000 ms.
		for (String item : MediaFiles.shown((GridView) activity.findViewById(R.id.appbarmainGridView1))) {
			System.out.println(item);
		}
		View screen = activity.getWindow().getDecorView();
		// The bitmap matches the decor view's laid-out size, which setup has already measured.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// try-with-resources closes the file even if compressing fails.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the screen: target/main-screen.png");
	}
}
