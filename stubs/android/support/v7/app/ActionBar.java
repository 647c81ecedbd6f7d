/*
 * Stand-in for the Android support library's ActionBar as this app calls it: hands on to the
 * platform action bar of the window.
 */
package android.support.v7.app;

public class ActionBar {
	private final android.app.ActionBar actionBar;

	public ActionBar(android.app.ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	public void setTitle(CharSequence title) {
		actionBar.setTitle(title);
	}

	public void setHomeAsUpIndicator(int resId) {
		actionBar.setHomeAsUpIndicator(resId);
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	/** Makes the up button tappable; a tap reaches onOptionsItemSelected as android.R.id.home. */
	public void setHomeButtonEnabled(boolean enabled) {
		actionBar.setHomeButtonEnabled(enabled);
	}
}
