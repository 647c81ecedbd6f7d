/*
 * Runs one screen in Robolectric for viewing rather than checking. It feeds the shadows a battery
 * broadcast and this machine's memory and disk figures, builds the activity named by the activity
 * property and optionally moves the pager to the tab property. It then lets about four seconds
 * pass on both the wall and looper clocks. Finally it prints each shown TextView's text and any
 * showing dialog, and draws the decor view into a PNG named after the screen and tab.
 */
package com.jaldenia.systemdetailspro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

/**
 * Starts a screen of the app under Robolectric: `mvn test -Dtest=Start [-Dactivity=MoreActivity]
 * [-Dtab=3]`. Prints the text of every TextView on screen, one a line, and writes a screenshot to
 * target/. Not a test: surefire's default names leave it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class Start {
	@Test
	public void start() throws Exception {
		String name = System.getProperty("activity", "TabActivity");
		// Robolectric's device has no battery, memory or storage figures: a battery state, and this
		// machine's memory and disk
		Application app = RuntimeEnvironment.getApplication();
		// The broadcast is sticky, so a receiver registered later still gets this state at once:
		// 60 of 100, a temperature of 305 tenths, i.e. 30.5 °C, 4123 mV, and charging on AC.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 60)
				.putExtra("scale", 100).putExtra("temperature", 305).putExtra("voltage", 4123)
				.putExtra("present", true).putExtra("technology", "Li-ion")
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
				.putExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
			// All non-digits are stripped, so "MemTotal: 16318036 kB" gives 16318036, times 1024
			// for bytes; only MemTotal and MemAvailable are kept.
			long bytes = Long.parseLong(line.replaceAll("\\D", "")) * 1024;
			if (line.startsWith("MemTotal:"))
				memory.totalMem = bytes;
			else if (line.startsWith("MemAvailable:"))
				memory.availMem = bytes;
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		File disk = new File("/");
		// The root file system's total, free and usable sizes are turned into int block counts at
		// the shadow's block size, and registered for the data directory, which the memory page
		// reads.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
				(int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));

		// The property must hold a simple class name in the app's package, e.g. MoreActivity;
		// asSubclass rejects any class that is not an Activity.
		Activity activity = Robolectric.buildActivity(
				Class.forName("com.jaldenia.systemdetailspro." + name).asSubclass(Activity.class)).setup().get();
		String tab = System.getProperty("tab");
		// The tab property assumes a screen that has the R.id.container pager, as TabActivity
		// does.
		if (tab != null) {
			((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(Integer.parseInt(tab));
			name += "-tab" + tab;
		}
		// Lets the counting animations and the first memory refresh run
		for (int i = 0; i < 400; i++) {
			// Each of the 400 steps sleeps 10 ms and then runs 10 ms of looper time, so about four
			// seconds pass on both clocks before the screen is read.
			Thread.sleep(10);
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		}
		View screen = activity.getWindow().getDecorView();
		System.out.println("== " + name);
		print(screen);
		// Only the latest dialog is printed, and only while it is showing, e.g. the permission
		// explanation on the Device page.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView());
		}
		// The bitmap takes the decor view's laid-out size, which the w400dp-h800dp qualifier sets,
		// and native graphics mode is what makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot " + png.getAbsolutePath());
	}

	private static void print(View view) {
		// Hidden views and their whole subtrees are skipped. The walk is depth-first, so texts
		// print in layout order, with newlines shown as " | ".
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText().toString().replace("\n", " | "));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
