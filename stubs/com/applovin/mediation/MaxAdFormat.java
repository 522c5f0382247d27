package com.applovin.mediation;

import android.content.Context;
import android.util.Size;

/** Stand-in for AppLovin MAX's ad formats: no network, sizes in dp. */
public class MaxAdFormat {
	public static final MaxAdFormat BANNER = new MaxAdFormat(320, 50);

	private final int width;
	private final int height;

	private MaxAdFormat(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** A banner as wide as the screen, with this format's height. */
	public Size getAdaptiveSize(Context context) {
		android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Size(Math.max(width, (int) (metrics.widthPixels / metrics.density)), height);
	}
}
