/*
 * Stand-in for the Android support library's activity base (android.support.v7.app.d) as this
 * app calls it: hands on to the platform Activity.
 */
package android.support.v7.app;

import android.widget.Toolbar;

public class d extends AppCompatActivity {
	/** Makes the toolbar this activity's action bar. */
	public void a(Toolbar toolbar) {
		setActionBar(toolbar);
	}

	/** The fragment manager. */
	public android.support.v4.app.j d() {
		return new android.support.v4.app.j(getFragmentManager());
	}

	/** The action bar. */
	public a_2 i() {
		return new a_2(getActionBar());
	}
}
