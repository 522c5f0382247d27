package com.adcolony.sdk;

import android.content.Context;
import android.view.View;

/** Stand-in for an AdColony banner (see AdColony): a blank view. */
public class AdColonyAdView extends View {

	AdColonyAdView(Context context) {
		super(context);
	}
}
