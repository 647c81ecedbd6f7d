package com.jaldenia.systemdetailspro;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

/**
 * The share, rate and about actions that the options menus of the screens have in common.
 */
public class MenuActions {
	private static final String STORE_PAGE = "http://play.google.com/store/apps/details?id=";

	/**
	 * Sends the app's store link through WhatsApp. Without WhatsApp a toast says so.
	 */
	public static void shareOnWhatsApp(Activity activity) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.setPackage("com.whatsapp");
		shareIntent.putExtra(Intent.EXTRA_TEXT, STORE_PAGE + activity.getPackageName());
		try {
			activity.startActivity(shareIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens Facebook's share page for the app's store link in the browser.
	 */
	public static void shareOnFacebook(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u="
				+ Uri.encode(STORE_PAGE + activity.getPackageName()))));
	}

	/**
	 * Opens the app's store page. The market: scheme needs an installed store app; when nothing
	 * handles it, the same page is opened as a web address.
	 */
	public static void rateApp(Activity activity) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + activity.getPackageName())));
		}
	}

	/**
	 * Shows the app's name, version and copyright in a dialog.
	 */
	public static void showAbout(Activity activity) {
		String version;
		try {
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = activity.getString(R.string.unKnown);
		}
		AlertDialog.Builder aboutDialog = new AlertDialog.Builder(activity);
		aboutDialog.setTitle(activity.getString(R.string.app_name));
		aboutDialog.setMessage(activity.getString(R.string.displayg_version) + ": " + version + "\n" + activity.getString(R.string.copyRight));
		aboutDialog.setPositiveButton(activity.getString(R.string.btnOk), null);
		aboutDialog.show();
	}
}
