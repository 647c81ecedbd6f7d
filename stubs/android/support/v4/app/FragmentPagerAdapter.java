/*
 * Stand-in for the Android support library's FragmentPagerAdapter: the pages that ViewPager
 * shows.
 */
package android.support.v4.app;

import android.app.Fragment;
import android.app.FragmentManager;

public abstract class FragmentPagerAdapter {
	public final FragmentManager fragmentManager;

	public FragmentPagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public abstract int getCount();

	public abstract CharSequence getPageTitle(int position);

	/** A new fragment for the position. */
	public abstract Fragment getItem(int position);
}
