/*
 * Stand-in for the Android support library's AppCompatActivity as this app calls it: hands on to
 * the platform Activity.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
	public ActionBar getSupportActionBar() {
		return new ActionBar(getActionBar());
	}
}
