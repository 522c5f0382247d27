package adrt;

import android.content.Context;

/**
 * Stand-in for the AIDE IDE's hook that streams this app's logcat to the IDE. Without the IDE
 * there is nothing to stream to, so it does nothing.
 */
public class ADRTLogCatReader {

	public static void onContext(Context context, String idePackageName) {
	}
}
