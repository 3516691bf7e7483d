package com.torletor.audible.graphic;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * Moves the registered children of a page against the page's own movement while it scrolls: by
 * the page width divided by the enter factor while the page comes in from the right, by the exit
 * factor while it leaves to the left.
 */
public class ParallaxPageTransformer implements ViewPager.PageTransformer {

	private ArrayList<ParallaxTransformInformation> mViewsToParallax = new ArrayList<ParallaxTransformInformation>();

	/**
	 * Returns this, so several views can be added in one chained expression.
	 */
	public ParallaxPageTransformer addViewToParallax(ParallaxTransformInformation viewInfo) {
		mViewsToParallax.add(viewInfo);
		return this;
	}

	@Override
	public void transformPage(View page, float position) {
		// A page at -1 or beyond, or at 1 or beyond, is off screen; its children keep their last
		// translation.
		if (position <= -1 || position >= 1) {
			return;
		}
		for (ParallaxTransformInformation info : mViewsToParallax) {
			// A page without the view is skipped, so one transformer can serve pages with
			// different layouts.
			View view = page.findViewById(info.resource);
			if (view != null) {
				float factor = position > 0 ? info.parallaxEnterEffect : info.parallaxExitEffect;
				// A bigger factor moves the view less: width 1000, position 0.5 and an enter
				// factor of 2 give -250 px. Position 0 uses the exit factor.
				view.setTranslationX(-position * page.getWidth() / factor);
			}
		}
	}

	public static class ParallaxTransformInformation {
		int resource;
		float parallaxEnterEffect;
		float parallaxExitEffect;

		public ParallaxTransformInformation(int resource, float parallaxEnterEffect, float parallaxExitEffect) {
			this.resource = resource;
			this.parallaxEnterEffect = parallaxEnterEffect;
			this.parallaxExitEffect = parallaxExitEffect;
		}
	}
}
