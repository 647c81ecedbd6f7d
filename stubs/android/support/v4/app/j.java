/*
 * Stand-in for the Android support library's FragmentManager under its obfuscated name
 * (android.support.v4.app.j): hands on to the platform FragmentManager.
 */
package android.support.v4.app;

import android.app.FragmentManager;

public class j {
	public final FragmentManager fragmentManager;

	public j(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}
}
