/*
 * Robolectric tests of each of the ten pages of the main screen, plus NetUtils and
 * StorageMemoryFragment's size formatting. Each page test first arranges the shadow state the page
 * reads: build fields, clock, cameras, battery broadcasts, telephony, Wi-Fi, memory, storage or
 * sensors. It then calls show, which builds a resumed TabActivity, moves the pager to the page and
 * runs the looper, so the page picks that state up as its view is created. Results are read
 * through text. Tests on timed work either run the looper for a set span, or loop on a short sleep
 * and a looper run until the value arrives or a cap is reached.
 */
package com.jaldenia.systemdetailspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class TabsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Kept so that a test can pause and resume the activity, as the sensors test does. Each call
	 * to show replaces both fields.
	 */
	private ActivityController<TabActivity> controller;
	private TabActivity activity;

	/** Starts the main screen and selects the tab, as a tap on it does. */
	private android.app.Fragment show(int tab) {
		controller = Robolectric.buildActivity(TabActivity.class).setup();
		activity = controller.get();
		((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(tab);
		// Idling lets the pager's posted work finish, so the selected page's view exists and any
		// dialog it opens is showing before the test looks.
		ShadowLooper.idleMainLooper();
		// Tests cast the result to the page's fragment class, e.g. show(2) to BatteryFragment.
		return activity.getFragmentManager().findFragmentById(R.id.container);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a battery broadcast with the fields the Battery page reads. Scale is fixed at 100, so
	 * level is the percentage; temperature 305 shows as 30.5 °C and voltage 4123 as 4.12 V.
	 */
	private Intent battery(int level, int status, int plugged, int health) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100)
				.putExtra("temperature", 305).putExtra("voltage", 4123).putExtra("present", true)
				.putExtra("technology", "Li-ion").putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra("plugged", plugged).putExtra(BatteryManager.EXTRA_HEALTH, health);
	}

	/**
	 * sendBroadcast only queues delivery, so the looper run hands it to the registered receiver
	 * before the test reads the page.
	 */
	private void send(Intent intent) {
		activity.sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
	}

	/** The system's answer to the fragment's request for READ_PHONE_STATE, handed on by the activity. */
	private void answerPermissionRequest(int result) {
		// The fragment's request is posted, so the looper runs first. The platform then sends the
		// request as an activity-for-result intent carrying the permission names.
		ShadowLooper.idleMainLooper();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		String[] permissions = {Manifest.permission.READ_PHONE_STATE};
		assertEquals(permissions[0], request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
		// Only a grant changes the shadow application's permissions. A denial just reports the
		// result, so a later permission check still fails.
		if (result == PackageManager.PERMISSION_GRANTED)
			shadowOf(app).grantPermissions(permissions);
		// The result goes back to the activity with the same extras that the system's permission
		// screen sets, so the activity routes it to the requesting fragment.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result}));
	}

	@Test
	public void deviceTabShowsTheBuildAndUptime() {
		// The shadow build fields are set before show, because the Device page reads them when its
		// view is created.
		ShadowBuild.setManufacturer("acme");
		ShadowBuild.setModel("A1");
		ShadowBuild.setProduct("a1x");
		ShadowBuild.setRadioVersion("R-7");
		// 1 day, 2 hours, 3 minutes and 4 seconds after boot
		ShadowSystemClock.advanceBy(93784, TimeUnit.SECONDS);
		show(0);
		// The manufacturer is shown upper-cased, and the model is followed by the product in
		// brackets.
		assertEquals("ACME", text(R.id.textManufacturer));
		assertEquals("A1 (a1x)", text(R.id.textModel));
		// The board is followed by the word size, either 32-bit or 64-bit.
		assertTrue(text(R.id.textBoard).matches(Build.BOARD + " \\[(32|64)-bit\\]"));
		assertEquals("R-7", text(R.id.textBaseband));
		assertEquals(Build.FINGERPRINT, text(R.id.textFinger));
		assertEquals("1 days 2 hours 3 minutes 4 seconds", text(R.id.textSystemUptime));
		// Robolectric's default locale is en_US, shown here with its display language.
		assertEquals("en_US (English)", text(R.id.textCountry));
		// Without READ_PHONE_STATE the row keeps its IMEI label; the next tests show that with the
		// permission it becomes JAVA VM.
		assertEquals("IMEI", text(R.id.labelImei));
	}

	@Test
	public void devicePermissionDialogRequestsOrCloses() {
		show(0);
		// Each show builds a new activity, and the latest alert is that activity's permission
		// explanation; the negative button finishes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());

		show(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Agreeing to the explanation but then being denied by the system also finishes the
		// screen.
		answerPermissionRequest(PackageManager.PERMISSION_DENIED);
		assertTrue(activity.isFinishing());

		show(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Permission Needed", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Only a grant keeps the screen open and switches the row to the Java VM.
		answerPermissionRequest(PackageManager.PERMISSION_GRANTED);
		assertEquals("JAVA VM", text(R.id.labelImei));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void deviceTabWithThePermissionShowsTheJavaVm() {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		show(0);
		// With the permission already held, no explanation dialog is shown at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("JAVA VM", text(R.id.labelImei));
		// The value comes from the JVM's system properties: the version, followed by the name in
		// brackets.
		assertEquals(System.getProperty("java.vm.version") + " (" + System.getProperty("java.vm.name") + ")", text(R.id.textImei));
	}

	@Test
	public void cameraTabListsEachCamera() {
		CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
		// The shadow creates empty characteristics, and only the three keys the page reads are
		// set.
		CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
		shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
		shadowOf(back).set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, new Size(4000, 3000));
		shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
		CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
		shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
		shadowOf(front).set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, new Size(3264, 2448));
		shadowOf(front).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
		shadowOf(cameras).addCamera("0", back);
		shadowOf(cameras).addCamera("1", front);
		show(1);
		// 4000 x 3000 is 12,000,000 pixels, or 12.0 MP. 3264 x 2448 is 7,990,272 pixels, which
		// rounds to 8.0 MP. The last block has no trailing blank line because the page trims its
		// text.
		assertEquals("Camera 0 (Back)\nResolution: 12.0 MP (4000 x 3000)\nFlash: Yes\n\n"
				+ "Camera 1 (Front)\nResolution: 8.0 MP (3264 x 2448)\nFlash: No", text(R.id.textCamera));
	}

	@Test
	public void cameraTabWithoutCamerasSaysNotSupported() {
		// The shadow camera service lists no cameras unless they are added, so the built text is
		// empty.
		show(1);
		assertEquals("Not supported", text(R.id.textCamera));
	}

	@Test
	public void batteryTabShowsTheBroadcastState() {
		BatteryFragment fragment = (BatteryFragment) show(2);
		Intent state = battery(60, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_HEALTH_GOOD);
		// The page's receiver is registered once its view is shown.
		assertTrue(shadowOf(app).hasReceiverForIntent(state));
		// Delivered here without running the count-up steps that it posts
		fragment.batteryReceiver.onReceive(activity, state);
		// The progress text shows the level as a bare number.
		assertEquals("60", text(R.id.txtProgress));
		assertEquals("Good", text(R.id.textHealth));
		// While charging, the plug type follows in brackets and a time-to-full estimate is added
		// below; for AC at 60% it is 2h 12m.
		assertEquals("Charging (AC)\nTime to full charge:\n2h 12m", text(R.id.textStatus));
		// On AC the charging image replaces the plain battery image.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imgAcCharge).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.imgBattery).getVisibility());
		assertEquals("4.12 V", text(R.id.textVoltage));
		assertEquals("Li-ion", text(R.id.textTechnology));
		// The temperature arrives in tenths of a degree, so 305 is 30.5 °C. A tap switches to
		// Fahrenheit, 30.5 × 9/5 + 32 = 86.9, and another tap switches back.
		assertEquals("30.5 °C", text(R.id.textTemperature));
		activity.findViewById(R.id.textTemperature).performClick();
		assertEquals("86.9 °F", text(R.id.textTemperature));
		activity.findViewById(R.id.textTemperature).performClick();
		assertEquals("30.5 °C", text(R.id.textTemperature));
		String capacity = text(R.id.textCapacity);
		// The capacity depends on what the platform reports, so either a mAh figure or the
		// not-reported text is accepted.
		assertTrue(capacity, capacity.equals("Not reported") || capacity.matches("\\d+ mAh"));
		assertTrue(text(R.id.txtRemainingVal).matches("\\d+h \\d+m"));

		// Another page: the receiver goes with the battery page's view
		((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(4);
		assertFalse(shadowOf(app).hasReceiverForIntent(state));
	}

	@Test
	public void batteryHealthAndStatusTexts() {
		show(2);
		// The arrays pair by index. 99 matches no known constant and gives an empty text, and it
		// also fills the last three status slots, because there are fewer statuses than healths.
		int[] healths = {BatteryManager.BATTERY_HEALTH_COLD, BatteryManager.BATTERY_HEALTH_DEAD, BatteryManager.BATTERY_HEALTH_GOOD,
				BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE, BatteryManager.BATTERY_HEALTH_OVERHEAT,
				BatteryManager.BATTERY_HEALTH_UNKNOWN, BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE, 99};
		String[] healthTexts = {"Cold", "Dead", "Good", "Over voltage", "Overheated", "Unknown", "Unspecified failure", ""};
		int[] statuses = {BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_STATUS_FULL,
				BatteryManager.BATTERY_STATUS_NOT_CHARGING, BatteryManager.BATTERY_STATUS_UNKNOWN, 99, 99, 99};
		String[] statusTexts = {"Charging", "Discharging", "Full", "Not charging", "Unknown", "", "", ""};
		for (int i = 0; i < healths.length; i++) {
			// Plugged 0 means no charger, so the plain battery image stays visible for every
			// status, Charging included.
			send(battery(50, statuses[i], 0, healths[i]));
			assertEquals(healthTexts[i], text(R.id.textHealth));
			assertEquals(statusTexts[i], text(R.id.textStatus));
			assertEquals(View.VISIBLE, activity.findViewById(R.id.imgBattery).getVisibility());
		}
	}

	@Test
	public void chargeEstimatesAndTrickleFloors() {
		show(2);
		int charging = BatteryManager.BATTERY_STATUS_CHARGING;
		int good = BatteryManager.BATTERY_HEALTH_GOOD;
		// From 60%, USB and wireless give the same estimate, 3h 40m, which is longer than AC's 2h
		// 12m.
		send(battery(60, charging, BatteryManager.BATTERY_PLUGGED_USB, good));
		assertEquals("Charging (USB)\nTime to full charge:\n3h 40m", text(R.id.textStatus));
		send(battery(60, charging, BatteryManager.BATTERY_PLUGGED_WIRELESS, good));
		assertEquals("Charging (Wireless)\nTime to full charge:\n3h 40m", text(R.id.textStatus));
		send(battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC, good));
		// A full status shows no estimate at all.
		assertEquals("Full", text(R.id.textStatus));

		// At 100% the trickle minutes fall by one an update: USB from 20 down to 3, AC from 10 to 2
		send(battery(100, charging, BatteryManager.BATTERY_PLUGGED_USB, good));
		assertEquals("Charging (USB)\nTime to full charge:\n0h 24m (Trickle Charge)", text(R.id.textStatus));
		send(battery(100, charging, BatteryManager.BATTERY_PLUGGED_AC, good));
		assertEquals("Charging (AC)\nTime to full charge:\n0h 14m (Trickle Charge)", text(R.id.textStatus));
		// Twenty more updates of each plug wind both trickle counters down to their floors, where
		// AC shows 0h 6m.
		for (int i = 0; i < 20; i++) {
			send(battery(100, charging, BatteryManager.BATTERY_PLUGGED_USB, good));
			send(battery(100, charging, BatteryManager.BATTERY_PLUGGED_AC, good));
		}
		assertEquals("Charging (AC)\nTime to full charge:\n0h 6m (Trickle Charge)", text(R.id.textStatus));
		send(battery(100, charging, BatteryManager.BATTERY_PLUGGED_WIRELESS, good));
		// Wireless gets its own trickle figure, 7 minutes here.
		assertEquals("Charging (Wireless)\nTime to full charge:\n0h 7m (Trickle Charge)", text(R.id.textStatus));
	}

	@Test
	public void batteryBarCountsToTheLevelUpAndDown() throws InterruptedException {
		show(2);
		ProgressBar bar = (ProgressBar) activity.findViewById(R.id.progressBar);
		int[] levels = {60, 40};
		for (int level : levels) {
			send(battery(level, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, BatteryManager.BATTERY_HEALTH_GOOD));
			// The bar moves toward the level in steps over time, so the loop sleeps and runs the
			// looper until the bar is within one of the level, for at most 500 rounds of 20 ms.
			// Using 60 and then 40 checks both counting up and counting down.
			for (int i = 0; i < 500 && Math.abs(bar.getProgress() - level) > 1; i++) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
			assertTrue(bar.getProgress() + " for " + level, Math.abs(bar.getProgress() - level) <= 1);
		}
	}

	@Test
	public void batteryScanAndAppCounts() throws InterruptedException {
		BatteryFragment fragment = (BatteryFragment) show(2);
		// The expected total is every installed application, as the package manager lists them
		// with GET_META_DATA.
		int apps = activity.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA).size();
		// The final counts are set at once; the count-up steps it posts then catch up with them
		fragment.updateAppCounts();
		assertEquals("Total Apps Running: " + apps, text(R.id.txtAllAppRunning));
		// The system count is read back from the page, and the user count must be the rest of the
		// total.
		int system = Integer.parseInt(text(R.id.txtSystemApp).replace("System Apps: ", ""));
		assertEquals("User Apps: " + (apps - system), text(R.id.txtUserApp));
		// Each battery update starts the scan, which takes about five seconds
		send(battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, BatteryManager.BATTERY_HEALTH_GOOD));
		// Up to 600 rounds of 25 ms, about fifteen seconds of wall time, wait for the scan text to
		// read "Scan complete".
		for (int i = 0; i < 600 && !text(R.id.txtScanningVal).equals("Scan complete"); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("Scan complete", text(R.id.txtScanningVal));
	}

	/**
	 * Taps Boost and returns the dialog it shows: a progress dialog for a real boost, or an alert
	 * when the boost is refused.
	 */
	private Dialog boost() {
		activity.findViewById(R.id.btnBoost).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void boostWaitsThenOpensMoreAppsOnceAMinute() {
		android.content.pm.PackageInfo other = new android.content.pm.PackageInfo();
		other.packageName = "com.other.app";
		other.applicationInfo = new android.content.pm.ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		// A second installed package gives the boost something to stop, and the activity manager
		// shadow records it as the background package that was killed.
		shadowOf(app.getPackageManager()).installPackage(other);
		BatteryFragment battery = (BatteryFragment) show(2);
		Dialog wait = boost();
		assertEquals("com.other.app", shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
		assertTrue(wait instanceof ProgressDialog);
		assertTrue(wait.isShowing());
		// Two seconds of looper time close the wait dialog, after which MoreActivity has been
		// started.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(wait.isShowing());
		assertEquals(MoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Again within a minute: only the alert
		AlertDialog alert = (AlertDialog) boost();
		assertEquals("Alert", shadowOf(alert).getTitle().toString());
		assertEquals("Your phone is already optimized. Try again in a minute.", shadowOf(alert).getMessage().toString());
		// A refused boost starts nothing, even after the same wait.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A minute after the last real boost: boosts again
		battery.previousBoostDate = new Date(System.currentTimeMillis() - 61000);
		assertTrue(boost() instanceof ProgressDialog);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(MoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void simTabShowsTheTelephonyDetails() {
		// The permission is granted up front, so the SIM page reads telephony without asking.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setNetworkOperatorName("Acme Tel");
		shadowOf(telephony).setSimSerialNumber("8963000012345");
		shadowOf(telephony).setSimCountryIso("ph");
		shadowOf(telephony).setIsNetworkRoaming(true);
		// With an empty line-1 number, the page takes the phone number from elsewhere: the account
		// added next, whose name is a phone number, is what it shows.
		shadowOf(telephony).setLine1Number("");
		shadowOf(AccountManager.get(app)).addAccount(new Account("+639171234567", "com.viber.voip"));
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setBSSID("00:11:22:33:44:55");
		shadowOf(wifi).setLinkSpeed(72);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		show(3);

		// The operator name is shown upper-cased.
		assertEquals("ACME TEL", text(R.id.textSIMOperator));
		assertEquals("8963000012345", text(R.id.textSIMSerial));
		assertEquals("ph", text(R.id.textSIMCountry));
		assertEquals("Roaming", text(R.id.textSIMRoaming));
		assertEquals("+639171234567", text(R.id.textSIMPhoneNumber));
		// The expected addresses come from NetUtils itself, so this checks the layout of the line
		// rather than the addresses.
		assertEquals(NetUtils.getIPAddress(true) + " (IPv4)\n" + NetUtils.getIPAddress(false) + " (IPv6)", text(R.id.textSIMIpaddress));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.v10).getVisibility());
		assertEquals("00:11:22:33:44:55", text(R.id.textWifiBssidVal));
		assertEquals("72 Mbps", text(R.id.textWifiLinkVal));
		// The MAC is wlan0's hardware address as NetUtils formats it, which is empty on a machine
		// without that interface.
		assertEquals(NetUtils.getMACAddress("wlan0"), text(R.id.textWifiMacVal));

		// Signal: asu 20 is 2 * 20 - 113 = -73 dBm
		shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
				Collections.singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-73).build())).build());
		// The signal arrives through a listener, so the looper must run before the text changes.
		ShadowLooper.idleMainLooper();
		assertEquals("-73 dBm  20 asu", text(R.id.textSIMSignal));
		// No GSM reading: asu 99
		shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().build());
		ShadowLooper.idleMainLooper();
		// An asu of 99 is shown as Unknown rather than as a dBm figure.
		assertEquals("Unknown", text(R.id.textSIMSignal));
	}

	@Test
	public void simTabWithoutSimOrPermission() {
		// Without the permission, the page first explains the request and leaves its fields empty.
		show(3);
		assertEquals("Please click on ALLOW on coming messages to view the details.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("", text(R.id.textSIMOperator));
		assertEquals(View.GONE, activity.findViewById(R.id.v10).getVisibility());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		answerPermissionRequest(PackageManager.PERMISSION_GRANTED);
		// Once granted, a shadow telephony service with nothing set reads as no SIM, not roaming
		// and an unknown serial.
		assertEquals("No SIM", text(R.id.textSIMOperator));
		assertEquals("Not roaming", text(R.id.textSIMRoaming));
		assertEquals("Unknown", text(R.id.textSIMSerial));
	}

	@Test
	public void netUtilsAddressesAndMacs() throws Exception {
		// Either address family may be missing on the test machine, and an empty result is
		// skipped. Any address found must parse, be of the requested family, not be loopback and
		// belong to an interface.
		String[] addresses = {NetUtils.getIPAddress(true), NetUtils.getIPAddress(false)};
		for (int i = 0; i < 2; i++) {
			if (addresses[i].isEmpty())
				continue;
			java.net.InetAddress address = java.net.InetAddress.getByName(addresses[i]);
			assertEquals(i == 0, address instanceof java.net.Inet4Address);
			assertFalse(address.isLoopbackAddress());
			assertNotNull(java.net.NetworkInterface.getByInetAddress(address));
		}
		// For each interface, the MAC string must have one upper-case two-digit hex part per
		// hardware byte, and each part must parse back to that byte. The cast to byte makes "FF",
		// which parses to 255, into -1, matching Java's signed bytes.
		for (java.net.NetworkInterface network : Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
			String mac = NetUtils.getMACAddress(network.getName());
			byte[] hardware = network.getHardwareAddress();
			if (hardware == null || hardware.length == 0) {
				assertEquals("", mac);
				continue;
			}
			String[] parts = mac.split(":");
			assertEquals(hardware.length, parts.length);
			for (int i = 0; i < parts.length; i++)
				assertTrue(mac, parts[i].matches("[0-9A-F]{2}") && (byte) Integer.parseInt(parts[i], 16) == hardware[i]);
		}
		// An unknown interface name gives an empty string rather than an exception.
		assertEquals("", NetUtils.getMACAddress("no-such-interface"));
	}

	@Test
	public void networkTypeNames() {
		// getNetworkType is called directly after each change to the shadow's active network,
		// without rebuilding the page.
		SimDetailsFragment sim = (SimDetailsFragment) show(3);
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setSSID("home");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("WiFi (\"home\")", sim.getNetworkType(activity));
		int[] subtypes = {TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_NR};
		String[] names = {"4G LTE (Mobile)", "3G  EHRDP(Mobile)", "NR (Mobile)"};
		for (int i = 0; i < subtypes.length; i++) {
			NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_MOBILE, subtypes[i], true, NetworkInfo.State.CONNECTED);
			// setSubtype also sets the subtype name. The expected names, spacing included, are the
			// page's texts for each subtype.
			mobile.setSubtype(subtypes[i], TelephonyManager.getNetworkTypeName(subtypes[i]));
			shadowOf(connectivity).setActiveNetworkInfo(mobile);
			assertEquals(names[i], sim.getNetworkType(activity));
		}
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// No active network gives the not-connected text.
		assertEquals("Network not connected", sim.getNetworkType(activity));
	}

	@Test
	public void osTabShowsTheSystem() {
		// Release and build id are set before the page is created, because it reads them as its
		// view is built.
		ShadowBuild.setVersionRelease("15");
		ShadowBuild.setId("AP4A.1");
		show(4);
		// The test's SDK level, 35, has no version name on the page, so it falls back to the
		// UnKnown text.
		assertEquals("UnKnown", text(R.id.textOSName));
		assertEquals("15", text(R.id.textOSVersion));
		assertEquals("35", text(R.id.textOSSdk));
		assertEquals(System.getProperty("os.version"), text(R.id.textOSKernelVersion));
		assertEquals("AP4A.1", text(R.id.textOSBuildid));
		assertEquals(Build.VERSION.SECURITY_PATCH, text(R.id.textOSPatch));
		// The build time is checked only for its shape: year, month, day and time.
		assertTrue(text(R.id.textOSBuildTime).matches("\\d{4} \\d{2} \\d{2} \\d{2}:\\d{2}:\\d{2}"));
	}

	@Test
	public void osVersionNamesFromTheSdkLevel() {
		int[] levels = {9, 23, 25, 29, 28};
		String[] names = {"Gingerbread", "Marshmallow", "Nougat", "Q", "Pie"};
		show(0);
		for (int i = 0; i < levels.length; i++) {
			// SDK_INT is overwritten by reflection, and a bare OsFragment's view is built for each
			// level. The list is deliberately out of order, 29 before 28, and 29 maps to the
			// letter Q.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", levels[i]);
			View os = new OsFragment().onCreateView(activity.getLayoutInflater(), null, null);
			assertEquals(names[i], ((TextView) os.findViewById(R.id.textOSName)).getText().toString());
		}
	}

	@Test
	public void displayTabShowsTheScreenAndGlStrings() {
		DisplayFragment display = (DisplayFragment) show(5);
		// Under the w400dp-h800dp-mdpi qualifier the screen is 400 x 800 px at 160 dpi, i.e. 2.5
		// by 5 inches, and √(2.5² + 5²) ≈ 5.59, which shows as 5.6.
		assertEquals("5.6 inches", text(R.id.textDisplaySize));
		assertEquals("400 x 800 pixels", text(R.id.textDisplayResolution));
		assertEquals("160 dpi", text(R.id.textDisplayDensity));
		assertEquals("x: 160.0\ny: 160.0", text(R.id.textDisplayPixel));
		assertTrue(text(R.id.textDisplaygVersion).startsWith("GL version: "));

		// The proxy GL10 answers glGetString by its argument: the vendor, the renderer, and a
		// version string for any other query.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(proxy, method, args) -> (int) args[0] == GL10.GL_VENDOR ? "Acme" : (int) args[0] == GL10.GL_RENDERER ? "Acme GPU" : "OpenGL ES 3.2");
		display.onSurfaceCreated(gl, null);
		// The surface callback passes its strings to the main thread, so the looper runs before
		// they are read.
		ShadowLooper.idleMainLooper();
		assertEquals("Acme", text(R.id.textDisplaygVendor));
		assertEquals("Acme GPU", text(R.id.textDisplaygGpu));
		assertEquals("OpenGL ES 3.2", text(R.id.textDisplaygOpengl));
		// A surface that reports after the page is left changes nothing
		((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(4);
		display.onSurfaceCreated(gl, null);
		// Running the looper must not throw now that the page's view is gone.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void memoryTabShowsRamEverySecondAndStorage() throws Exception {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 1000 MiB total and 900 MiB free, shifted by 20 bits, which should show as 100 MB used
		// and a bar at 10%.
		memory.totalMem = 1000L << 20;
		memory.availMem = 900L << 20;
		ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(activityManager).setMemoryInfo(memory);
		// A million blocks with a quarter free. At the shadow's block size this is about 3.8 GB
		// total, 976.6 MB free and 2.9 GB used, with the bar at 75%.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 250000, 250000);
		StorageMemoryFragment fragment = (StorageMemoryFragment) show(6);
		assertEquals("2.9 GB", text(R.id.textUsedInt));
		assertEquals("Total: 3.8 GB\nFree: 976.6 MB", text(R.id.textInternalValue));
		assertEquals("External storage not found", text(R.id.textExternalValue));

		// The RAM figures appear only after the first one-second refresh.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("100 MB", text(R.id.textUsedRam));
		assertEquals("Total: 1000 MB\nFree: 900 MB", text(R.id.textRamValue));
		ProgressBar ramBar = (ProgressBar) activity.findViewById(R.id.ramBar);
		ProgressBar internalBar = (ProgressBar) activity.findViewById(R.id.intBar);
		// Both bars count up over time, so each is waited for until it is within one of its
		// target: 10 for RAM and 75 for internal storage.
		for (int i = 0; i < 500 && (Math.abs(ramBar.getProgress() - 10) > 1 || Math.abs(internalBar.getProgress() - 75) > 1); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(Math.abs(ramBar.getProgress() - 10) <= 1);
		assertTrue(Math.abs(internalBar.getProgress() - 75) <= 1);

		// With 500 MiB free, the next refresh shows 500 MB used.
		memory.availMem = 500L << 20;
		shadowOf(activityManager).setMemoryInfo(memory);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("500 MB", text(R.id.textUsedRam));

		// The path of API 15 and below: the total from /proc/meminfo in kB
		long totalKb = 0;
		// The total is MemTotal from the test machine, in kB, while free stays at the shadow's 500
		// MiB; so used is the kB total minus 500 × 1024 kB, then converted to bytes.
		for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("/proc/meminfo")))
			if (line.startsWith("MemTotal:"))
				totalKb = Long.parseLong(line.replaceAll("\\D", ""));
		fragment.updateRamFromMeminfo();
		assertEquals(StorageMemoryFragment.formatSize((totalKb - 500 * 1024) * 1024), text(R.id.textUsedRam));
		assertEquals("Total: " + StorageMemoryFragment.formatSize(totalKb * 1024) + "\nFree: 500 MB", text(R.id.textRamValue));

		// The view goes and comes back: no refresh meanwhile, then the new bar moves to the new use
		TextView oldUsed = (TextView) activity.findViewById(R.id.textUsedRam);
		String shown = oldUsed.getText().toString();
		// Detaching destroys the fragment's view. A second of looper time then leaves the old text
		// unchanged, which shows the refresh has stopped.
		activity.getFragmentManager().beginTransaction().detach(fragment).commitNow();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(shown, oldUsed.getText().toString());
		// Half the blocks are free now, so the recreated internal bar should reach 50.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 500000, 500000);
		activity.getFragmentManager().beginTransaction().attach(fragment).commitNow();
		// The bar is looked up again, because reattaching builds a new view.
		ProgressBar newBar = (ProgressBar) activity.findViewById(R.id.intBar);
		for (int i = 0; i < 500 && Math.abs(newBar.getProgress() - 50) > 1; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(newBar.getProgress() + "", Math.abs(newBar.getProgress() - 50) <= 1);
	}

	@Test
	public void sizeFormats() {
		// formatSize truncates to a whole unit with digit grouping: 1536 bytes is 1KB, five GiB is
		// 5GB, 1500 GiB is "1,500GB", and anything under 1024 is the bare number. formatFileSize
		// keeps one decimal and a space, e.g. 1536 is 1.5 KB and 2 TiB is 2.0 TB.
		assertEquals("512", StorageMemoryFragment.formatSize(512));
		assertEquals("1KB", StorageMemoryFragment.formatSize(1536));
		assertEquals("5GB", StorageMemoryFragment.formatSize(5368709120L));
		assertEquals("1,500GB", StorageMemoryFragment.formatSize(1500L << 30));
		assertEquals("512.0 B", StorageMemoryFragment.formatFileSize(512));
		assertEquals("1.5 KB", StorageMemoryFragment.formatFileSize(1536));
		assertEquals("2.0 TB", StorageMemoryFragment.formatFileSize(2L << 40));
		try {
			// A negative size throws IllegalArgumentException, with the size in the message.
			StorageMemoryFragment.formatFileSize(-1);
			throw new AssertionError("-1 bytes formatted");
		} catch (IllegalArgumentException expected) {
			assertEquals("Invalid file size: -1", expected.getMessage());
		}
	}

	@Test
	public void cpuTabShowsTheProcessor() {
		show(7);
		String cpu = text(R.id.textCpu);
		// The processor name varies by machine and the clocks may be unreadable, so only their
		// form is matched; the cores and ABIs must match the runtime exactly.
		assertTrue(cpu, cpu.matches("Processor: .+\nCores: " + Runtime.getRuntime().availableProcessors()
				+ "\nSupported ABIs: " + TextUtils.join(", ", Build.SUPPORTED_ABIS)
				+ "\nMinimum clock: (\\d+ MHz|Unknown)\nMaximum clock: (\\d+ MHz|Unknown)"));
	}

	@Test
	public void sensorsTabShowsPresentSensorsAndTheirReadings() {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Three shadow sensors are installed: light and magnetic, each with a name, and a
		// gyroscope. Any other sensor, such as proximity or the accelerometer, shows Not
		// supported.
		Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
		shadowOf(light).setName("Acme light");
		Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		shadowOf(magnetic).setName("Acme compass");
		Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
		shadowOf(sensors).addSensor(light);
		shadowOf(sensors).addSensor(magnetic);
		shadowOf(sensors).addSensor(gyroscope);
		SensorsFragment fragment = (SensorsFragment) show(8);

		assertEquals("Acme light", text(R.id.sensors_light));
		assertEquals("Acme compass", text(R.id.sensors_mgnt));
		assertEquals("Not supported", text(R.id.textProximity));
		assertEquals("Not supported", text(R.id.textAccX));
		// Events go straight to the registered listeners, and readings are formatted to one
		// decimal, so 321.25 lux shows as 321.3 and 1.04 µT as 1.0.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[] {321.25f}).build());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[] {1.04f, -2.5f, 30f}).build());
		assertEquals("321.3 lux", text(R.id.textLight));
		assertEquals("1.0 µT", text(R.id.textMgntX));
		assertEquals("-2.5 µT", text(R.id.textMgntY));
		assertEquals("30.0 µT", text(R.id.textMgntZ));
		// The gyroscope's rates show from its second event on
		for (long time = 1000000000L; time <= 1020000000L; time += 20000000L)
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(gyroscope).setValues(new float[] {0f, 0f, 1.5f}).setTimestamp(time).build());
		// Two events are sent, at 1.00 s and 1.02 s with timestamps in nanoseconds, so the second
		// one is what shows the rates.
		assertEquals("X= 0.00 rad/s Y= 0.00 rad/s Z= 1.50 rad/s", text(R.id.textGyrsX));

		// Pausing unregisters the page from the sensor service, and resuming registers it again,
		// which is checked here through the light sensor.
		controller.pause();
		assertFalse(shadowOf(sensors).hasListener(fragment));
		controller.resume();
		assertTrue(shadowOf(sensors).hasListener(fragment, light));
	}

	@Test
	public void aboutTabShowsTheVersion() {
		// Index 9 is the last tab, the About page.
		show(9);
		assertEquals("Device Details\nVersion: 1.5.7\nCopyright © 2026 App Maker\nwww.appmaker.example", text(R.id.textAbout));
	}
}
