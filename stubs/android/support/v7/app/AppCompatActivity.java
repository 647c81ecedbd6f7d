/*
 * Stand-in for the Android support library's AppCompatActivity as this app calls it: hands on to
 * the platform Activity.
 */
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;
import android.widget.Toolbar;

public class AppCompatActivity extends Activity {
	/** Makes the toolbar this activity's action bar. */
	public void setSupportActionBar(Toolbar toolbar) {
		setActionBar(toolbar);
	}

	public FragmentManager getSupportFragmentManager() {
		return getFragmentManager();
	}

	public ActionBar getSupportActionBar() {
		return new ActionBar(getActionBar());
	}
}
