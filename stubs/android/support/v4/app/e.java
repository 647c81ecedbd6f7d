/*
 * Stand-in for the Android support library's Fragment under its obfuscated name
 * (android.support.v4.app.e) as this app calls it: hands on to the platform Fragment.
 */
package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class e extends Fragment {
	/** Makes the fragment's view. */
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	/** The host activity. */
	public Activity d() {
		return getActivity();
	}

	/** The context. */
	public Context j() {
		return getContext();
	}

	/** A string resource. */
	public String a(int resId) {
		return getString(resId);
	}

	/** Requests permissions; the result comes to a(int, String[], int[]). */
	public void a(String[] permissions, int requestCode) {
		requestPermissions(permissions, requestCode);
	}

	public void a(int requestCode, String[] permissions, int[] grantResults) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		a(requestCode, permissions, grantResults);
	}

	/** Runs each time the fragment starts. */
	public void O() {
	}

	@Override
	public void onStart() {
		super.onStart();
		O();
	}

	/** Runs on resume. */
	public void N() {
	}

	@Override
	public void onResume() {
		super.onResume();
		N();
	}

	/** Runs on pause. */
	public void M() {
	}

	@Override
	public void onPause() {
		super.onPause();
		M();
	}

	public void a(Intent intent) {
		startActivity(intent);
	}

	public void a(Intent intent, Bundle options) {
		startActivity(intent, options);
	}
}
