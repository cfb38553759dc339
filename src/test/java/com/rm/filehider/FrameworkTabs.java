package com.rm.filehider;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost run, as on a device: it draws its tabs and shows each tab's
 * list, where Robolectric's built-in shadow does neither. robolectric.properties names both.
 */
public class FrameworkTabs {

	/**
	 * The empty shadows let the framework's own TabHost code run unchanged.
	 */
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
