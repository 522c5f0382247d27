/*
 * Drives the operation intent service through Robolectric and checks its three paths: forwarding
 * an activity recognition result as a local broadcast, running or dropping a configured operation
 * by its timing, and only storing a flag when ad tracking is limited. handle runs one intent to
 * completion on the service's own worker looper, operation wraps a JSON config in that intent, and
 * runs counts completed operations from the log. The preferences file the service writes is read
 * back to check timestamps and the flag.
 */
package com.appnext.base.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OperationServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the service with intent as Android does, and waits until its worker has handled it. */
	private void handle(Intent intent) throws Exception {
		// startCommand only queues the intent; the IntentService handles it on its private looper,
		// reached below by reflection and idled so the work finishes before destroy.
		ServiceController<OperationService> controller = Robolectric.buildService(OperationService.class, intent).create().startCommand(0, 1);
		Field looper = IntentService.class.getDeclaredField("mServiceLooper");
		looper.setAccessible(true);
		shadowOf((Looper) looper.get(controller.get())).idle();
		controller.destroy();
	}

	private void operation(String config) throws Exception {
		handle(new Intent(app, OperationService.class).putExtra("config_data_obj", config));
	}

	/**
	 * Each log line under this tag that starts with "operation " counts as one operation run.
	 */
	private static int runs() {
		int runs = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Appnext")) {
			runs += item.msg.startsWith("operation ") ? 1 : 0;
		}
		return runs;
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences("appnext", Context.MODE_PRIVATE);
	}

	@Test
	public void activityRecognitionResultIsBroadcastLocally() throws Exception {
		final List<Intent> received = new ArrayList<>();
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent);
			}
		}, new IntentFilter("com.appnext.sdk.ACTIVITIES_BROADCAST_ACTION"));
		List<DetectedActivity> activities = Arrays.asList(new DetectedActivity(DetectedActivity.WALKING, 80), new DetectedActivity(DetectedActivity.STILL, 20));
		ActivityRecognitionResult result = new ActivityRecognitionResult(activities, 1000, 500);
		handle(new Intent(app, OperationService.class)
			.putExtra("com.appnext.sdk.DETECTED_ACTIVITIES", "com.appnext.sdk.DETECTED_ACTIVITIES")
			.putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", SafeParcelableSerializer.serializeToBytes(result)));
		// Local broadcasts are delivered through the main looper, so it must be idled before
		// checking the receiver.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, received.size());
		assertEquals(activities, received.get(0).getSerializableExtra("com.appnext.sdk.ACTIVITIES_EXTRA"));
		// A recognition intent is only forwarded; it runs no operation.
		assertEquals(0, runs());
	}

	@Test
	public void intervalOperationWithinFourSecondsIsDroppedAndMonitoringIsNot() throws Exception {
		String interval = "{\"key\":\"location\",\"type\":\"repeat\",\"trigger\":\"interval\"}";
		operation(interval);
		assertEquals(1, runs());
		// The second interval request comes within four seconds of the first and is dropped.
		operation(interval);
		assertEquals(1, runs());
		// Backdating the stored last update by 4000 ms makes the next request old enough to run;
		// commit writes synchronously so the service reads the new value.
		prefs().edit().putLong("location_lastupdate", System.currentTimeMillis() - 4000).commit();
		operation(interval);
		assertEquals(2, runs());
		// A run stores a fresh last-update time.
		assertTrue(prefs().getLong("location_lastupdate", 0) > System.currentTimeMillis() - 4000);

		String monitoring = "{\"key\":\"location\",\"type\":\"Monitoring\",\"trigger\":\"interval\"}";
		// A monitoring type runs even though the same key was updated moments ago.
		operation(monitoring);
		assertEquals(3, runs());
	}

	@Test
	public void limitedAdTrackingOnlyStoresLat() throws Exception {
		// With limit_ad_tracking set, the service records "lat" and skips the operation.
		Settings.Secure.putInt(app.getContentResolver(), "limit_ad_tracking", 1);
		operation("{\"key\":\"location\",\"type\":\"repeat\",\"trigger\":\"once\"}");
		assertTrue(prefs().getBoolean("lat", false));
		assertEquals(0, runs());
	}

	@Test
	public void badConfigDoesNothing() throws Exception {
		operation("not json");
		operation("{\"type\":\"repeat\"}");
		// Text that is not JSON, a config without a key and a null intent all leave no run and no
		// stored flag.
		handle(null);
		assertEquals(0, runs());
		assertFalse(prefs().contains("lat"));
	}
}
