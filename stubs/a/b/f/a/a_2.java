/*
 * Stand-in for the Android support library's ContextCompat under its obfuscated name
 * (a.b.f.a.a_2) as this app calls it: hands on to the platform Context.
 */
package a.b.f.a;

import android.content.Context;

import java.io.File;

public class a_2 {
	/** The app's external files directories, one per storage volume. */
	public static File[] a(Context context, String type) {
		return context.getExternalFilesDirs(type);
	}
}
