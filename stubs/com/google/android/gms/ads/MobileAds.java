/*
 * Stand-in for Google Mobile Ads' start-up call, which cannot be had here. It does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	public static void initialize(Context context, String applicationCode) {
	}
}
