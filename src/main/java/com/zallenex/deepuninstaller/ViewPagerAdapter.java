/*
 * Serves a fixed list of prebuilt page views, adding each to the container when it is instantiated
 * and removing it when it is destroyed. The view itself serves as the key object, so
 * isViewFromObject compares by identity.
 */
package com.zallenex.deepuninstaller;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 主界面的三页
 */
final class ViewPagerAdapter extends PagerAdapter {
	private final List views;

	ViewPagerAdapter(List views) {
		this.views = views;
	}

	@Override
	public final int getCount() {
		return views.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// The same View instance is added again later, which needs it to have no parent at that
		// time, or addView throws.
		container.addView((View) views.get(position));
		return views.get(position);
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
