/*
 * Stand-in for the Android support library's action bar under its obfuscated name
 * (android.support.v7.app.a_2): the same class as ActionBar.
 */
package android.support.v7.app;

public class a_2 extends ActionBar {
	public a_2(android.app.ActionBar actionBar) {
		super(actionBar);
	}
}
