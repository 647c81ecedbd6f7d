/*
 * Robolectric tests of the main tabbed screen: its toolbar and ten tab titles, page changes by tab
 * tap and by swipe, the options menu and its shared actions, the fallbacks when no store app or
 * WhatsApp is installed, and the double back press that leaves. The three static menu helpers are
 * also used by the other screens' tests, so each checks behaviour that every screen's menu is
 * expected to share. Robolectric records started activities instead of launching them, so actions
 * are checked through the next started intent, the latest dialog or the latest toast.
 */
package com.jaldenia.systemdetailspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * JUnit makes a new instance for each test, so every test starts with its own created, started
	 * and resumed TabActivity on the Device page.
	 */
	private final TabActivity activity = Robolectric.buildActivity(TabActivity.class).setup().get();

	/**
	 * The tab strip is the first child of the tabs view, and its children are the tab views in
	 * page order, so child i is the tab of page i.
	 */
	private ViewGroup tabStrip() {
		return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
	}

	/**
	 * Sends a down, a move and an up at the same height, 10 ms apart. Moving from x 300 to 50
	 * flings left to the next page, and moving from 50 to 300 goes back one page.
	 */
	private void swipe(ViewPager pager, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void opensWithToolbarTenTabsAndTheDevicePage() {
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
		assertEquals("Device Details", toolbar.getTitle().toString());
		assertNotNull(toolbar.getNavigationIcon());
		String[] titles = {"Device", "Camera", "Battery", "SIM", "OS", "Display", "Memory", "CPU", "Sensors", "About"};
		assertEquals(titles.length, tabStrip().getChildCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) tabStrip().getChildAt(i)).getText().toString());
		}
		assertTrue(tabStrip().getChildAt(0).isSelected());
		assertNotNull(activity.findViewById(R.id.textManufacturer));
	}

	@Test
	public void tappingOrSwipingChangesThePage() {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.container);
		// Index 5 is the Display tab, per the titles list, so the display size view must now be in
		// the pager.
		tabStrip().getChildAt(5).performClick();
		assertNotNull(pager.findViewById(R.id.textDisplaySize));
		assertTrue(tabStrip().getChildAt(5).isSelected());

		// One page forward from Display lands on Memory at index 6.
		swipe(pager, 300, 50);
		assertEquals(6, pager.getCurrentItem());
		assertNotNull(pager.findViewById(R.id.textRamValue));
		assertTrue(tabStrip().getChildAt(6).isSelected());
		assertFalse(tabStrip().getChildAt(5).isSelected());

		// Two swipes back from 6 reach index 4, the OS page.
		swipe(pager, 50, 300);
		swipe(pager, 50, 300);
		assertEquals(4, pager.getCurrentItem());
		assertNotNull(pager.findViewById(R.id.textOSName));
	}

	/** The items of the three menus that open another screen, and that screen. */
	static void assertMenuOpensScreens(Activity screen, int[] items) {
		// All items run on one activity in turn. After the first item, isFinishing stays true, so
		// only the started intent tells each later item's result apart.
		for (int item : items) {
			assertTrue(shadowOf(screen).clickMenuItem(item));
			Intent next = shadowOf(screen).getNextStartedActivity();
			// The More Apps item opens MoreActivity, either report item opens PrivacyActivity, and
			// every other item, settings and language included, opens LocaleActivity.
			String expected = (item == R.id.menu_more_app ? MoreActivity.class
					: item == R.id.menu_report || item == R.id.action_report ? PrivacyActivity.class
					: LocaleActivity.class).getName();
			assertEquals(expected, next.getComponent().getClassName());
			assertTrue(screen.isFinishing());
		}
	}

	/** Share, rate, about and exit, as every screen's menu has them. */
	static void assertCommonMenuItems(Activity screen) {
		shadowOf(screen).clickMenuItem(R.id.action_whatsapp);
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.whatsapp", share.getPackage());
		assertEquals("http://play.google.com/store/apps/details?id=com.jaldenia.systemdetailspro",
				share.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(screen).clickMenuItem(R.id.action_fb);
		// The store address is percent-encoded as a whole inside the u parameter, e.g. ':' becomes
		// %3A and '/' becomes %2F.
		assertEquals("https://www.facebook.com/sharer/sharer.php?u=http%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3Dcom.jaldenia.systemdetailspro",
				shadowOf(screen).getNextStartedActivity().getDataString());

		shadowOf(screen).clickMenuItem(R.id.action_rateapp);
		// Without checkActivities the shadow accepts any intent, so the market: address is the one
		// started here; the web fallback is covered through onlyABrowserAnswers.
		assertEquals("market://details?id=com.jaldenia.systemdetailspro",
				shadowOf(screen).getNextStartedActivity().getDataString());

		shadowOf(screen).clickMenuItem(R.id.menu_about);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Version: 1.5.7\nCopyright © 2026 App Maker", shadowOf(about).getMessage().toString());

		shadowOf(screen).clickMenuItem(R.id.menu_exit);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit?", shadowOf(exit).getMessage().toString());
		// Button clicks dismiss the dialog through a message on the main looper, so the looper is
		// idled before isShowing is checked.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(exit.isShowing());
		assertFalse(screen.isFinishing());
		shadowOf(screen).clickMenuItem(R.id.menu_exit);
		// Yes on a freshly opened exit dialog shows the thanks toast and finishes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(screen.getString(R.string.thanksExit), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	/** Every item that the screen's onOptionsItemSelected names is in its menu, with a title. */
	static void assertMenuHolds(Activity screen, int[] items) {
		// A RoboMenu takes the real options menu's place, so the menu is filled by the activity's
		// own onCreateOptionsMenu, which must return true for the menu to be shown.
		RoboMenu menu = new RoboMenu(screen);
		assertTrue(screen.onCreateOptionsMenu(menu));
		for (int item : items) {
			// A missing item makes findItem return null, so the test fails with a
			// NullPointerException rather than an assertion message.
			assertTrue(menu.findItem(item).getTitle().length() > 0);
		}
	}

	@Test
	public void menuItemsDoWhatTheySay() {
		int[] screens = {R.id.action_report, R.id.menu_report, R.id.menu_settings, R.id.menu_language, R.id.menu_more_app};
		assertMenuHolds(activity, screens);
		assertMenuHolds(activity, new int[] {R.id.action_whatsapp, R.id.action_fb, R.id.action_rateapp, R.id.menu_about, R.id.menu_exit});
		assertCommonMenuItems(activity);
		// A second activity is needed because assertCommonMenuItems ends by finishing this one.
		assertMenuOpensScreens(Robolectric.buildActivity(TabActivity.class).setup().get(), screens);
	}

	/** No store app or WhatsApp: only a browser answers the web address. */
	static Intent onlyABrowserAnswers(Activity screen, String address) {
		// With checkActivities on, startActivity throws ActivityNotFoundException for any intent
		// that has no registered resolver. Only the web ACTION_VIEW address gets one, so the
		// market: and WhatsApp intents fail.
		shadowOf(screen.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(address));
		android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(web, browser);
		return web;
	}

	@Test
	public void whatsAppMissingShowsAToastAndRatingFallsBackToTheWeb() {
		Intent web = onlyABrowserAnswers(activity, "http://play.google.com/store/apps/details?id=com.jaldenia.systemdetailspro");
		shadowOf(activity).clickMenuItem(R.id.action_whatsapp);
		assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
		shadowOf(activity).clickMenuItem(R.id.action_rateapp);
		// The market: intent fails to start, so the intent that is recorded is the web fallback
		// for the same page.
		assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void backTwiceWithinFourSecondsLeaves() throws InterruptedException {
		activity.onBackPressed();
		ViewGroup content = (ViewGroup) activity.findViewById(R.id.main_content);
		// The message bar is the last view added to the main content, and its first child holds
		// the text.
		View bar = content.getChildAt(content.getChildCount() - 1);
		assertEquals("Press back again to exit", ((TextView) ((ViewGroup) bar).getChildAt(0)).getText().toString());
		assertFalse(activity.isFinishing());
		// After three seconds of looper time, the bar has been removed from the content.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(-1, content.indexOfChild(bar));

		// The clock here is the wall clock
		Thread.sleep(4100);
		// More than four seconds have passed, so the first press no longer counts. This press only
		// starts a new window, and the press right after it leaves.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		assertEquals(activity.getString(R.string.thanksExit), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
