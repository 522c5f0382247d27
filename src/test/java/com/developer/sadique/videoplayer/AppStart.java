package com.developer.sadique.videoplayer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		MediaFiles.setUp(true);
		MediaFiles.add("Movies", "holiday.mp4", 1536, 65000);
		MediaFiles.add("Movies", "birthday.mkv", 3500000, 3725000);
		MediaFiles.add("DCIM/Camera", "clip.3gp", 900, 9000);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
			.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		MediaFiles.idle();

		System.out.println("Title: " + activity.getSupportActionBar().getTitle());
		GridView grid = activity.findViewById(R.id.appbarmainGridView1);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			System.out.println(((TextView) item.findViewById(R.id.gridlistadapterTextView1)).getText() + "  "
				+ ((TextView) item.findViewById(R.id.size)).getText() + "  "
				+ ((TextView) item.findViewById(R.id.duration)).getText());
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the screen: target/main-screen.png");
	}
}
