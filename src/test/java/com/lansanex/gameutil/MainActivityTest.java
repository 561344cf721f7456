/*
 * Builds MainActivity and expects the banner AdView to be the content view's second child,
 * anchored bottom and centre in its FrameLayout parameters.
 */
package com.lansanex.gameutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startsWithTheBannerAtTheBottomCentre() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Child 0 is the layout set in onCreate, so the banner is added after it.
		View banner = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
		assertTrue(banner instanceof AdView);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER,
				((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
	}
}
