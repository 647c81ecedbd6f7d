/*
 * Stand-in for the Android support library's dialog builder under its obfuscated names
 * (android.support.v7.app.c.a and c.a_2): both are AlertDialog.Builder.
 */
package android.support.v7.app;

import android.content.Context;

public class c {
	public static class a extends AlertDialog.Builder {
		public a(Context context) {
			super(context);
		}
	}

	public static class a_2 extends AlertDialog.Builder {
		public a_2(Context context) {
			super(context);
		}
	}
}
