/*
 * Stand-in for the Android support library's AlertDialog as this app calls it: its Builder hands
 * on to the platform AlertDialog.Builder.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {
	public static class Builder extends android.app.AlertDialog.Builder {
		public Builder(Context context) {
			super(context);
		}

		/** Message. */
		public void a(CharSequence message) {
			setMessage(message);
		}

		/** Title. */
		public void b(CharSequence title) {
			setTitle(title);
		}

		/** Icon. */
		public void a(int iconId) {
			setIcon(iconId);
		}

		/** Positive button. */
		public void b(CharSequence text, DialogInterface.OnClickListener listener) {
			setPositiveButton(text, listener);
		}

		/** Negative button. */
		public void a(CharSequence text, DialogInterface.OnClickListener listener) {
			setNegativeButton(text, listener);
		}

		/** Shows the dialog. */
		public void c() {
			show();
		}
	}
}
