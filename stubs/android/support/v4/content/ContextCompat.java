/*
 * Stand-in for the Android support library's ContextCompat as this app calls it: hands on to the
 * platform Context.
 */
package android.support.v4.content;

import android.content.Context;

import java.io.File;

public class ContextCompat {
	/** The app's external files directories, one per storage volume. */
	public static File[] getExternalFilesDirs(Context context, String type) {
		return context.getExternalFilesDirs(type);
	}
}
