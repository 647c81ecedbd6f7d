/*
 * Stand-in for the Android support library's FragmentPagerAdapter under its obfuscated name
 * (android.support.v4.app.n): the pages that ViewPager shows.
 */
package android.support.v4.app;

public abstract class n {
	public final j fragmentManager;

	public n(j fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	/** Page count. */
	public abstract int a();

	/** Page title. */
	public abstract CharSequence a(int position);

	/** A new fragment for the position. */
	public abstract e c(int position);
}
