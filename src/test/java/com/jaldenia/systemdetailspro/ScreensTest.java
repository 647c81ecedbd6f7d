/*
 * Robolectric tests of the secondary screens: the language chooser, the More Apps list and the
 * privacy page. Each screen's menu is checked with MainScreenTest's static helpers.
 * assertUpAndBackLeadHome checks that both the home button and back start the main screen and
 * finish the current one. Language choices are checked by the code saved in the CommonPrefs
 * preferences and by the strings the resources resolve to afterwards.
 */
package com.jaldenia.systemdetailspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/** Up and back both lead to the main screen. */
	private static void assertUpAndBackLeadHome(Class<? extends Activity> type) {
		// Up and back each get their own activity, because the first one is finishing after the
		// home item.
		Activity up = Robolectric.buildActivity(type).setup().get();
		shadowOf(up).clickMenuItem(android.R.id.home);
		assertEquals(TabActivity.class.getName(), shadowOf(up).getNextStartedActivity().getComponent().getClassName());
		assertTrue(up.isFinishing());

		Activity back = Robolectric.buildActivity(type).setup().get();
		back.onBackPressed();
		assertEquals(TabActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
		assertTrue(back.isFinishing());
	}

	@Test
	public void choosingALanguageSavesAppliesAndReopensTheScreen() {
		LocaleActivity locale = Robolectric.buildActivity(LocaleActivity.class).setup().get();
		assertEquals("Language", locale.getActionBar().getTitle().toString());
		((RadioButton) locale.findViewById(R.id.radFr)).performClick();

		// The choice is stored before the restart, and the activity's resources already give
		// French strings, e.g. device_details resolves to "Appareil".
		assertEquals("fr", locale.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).getString("Language", ""));
		assertEquals("Appareil", locale.getString(R.string.device_details));
		Intent reopen = shadowOf(locale).getNextStartedActivity();
		assertEquals(LocaleActivity.class.getName(), reopen.getComponent().getClassName());
		assertTrue(locale.isFinishing());

		// Building from the recorded intent mimics the restart. The new activity reads the stored
		// code, checks the matching radio button and shows its title in French.
		LocaleActivity reopened = Robolectric.buildActivity(LocaleActivity.class, reopen).setup().get();
		assertTrue(((RadioButton) reopened.findViewById(R.id.radFr)).isChecked());
		assertEquals("Langue", reopened.getActionBar().getTitle().toString());
	}

	@Test
	public void eachLanguageButtonSavesItsCode() {
		// The three arrays line up by index: button i saves code i, after which menu_language
		// resolves to languages[i]. "in" is the older code that Android uses for Indonesian, so it
		// pairs with "Bahasa".
		int[] buttons = {R.id.radEn, R.id.radFr, R.id.radDe, R.id.radHi, R.id.radHu, R.id.radIn, R.id.radPl,
				R.id.radPt, R.id.radRu, R.id.radSk, R.id.radEs, R.id.radTh, R.id.radVi};
		String[] codes = {"en", "fr", "de", "hi", "hu", "in", "pl", "pt", "ru", "sk", "es", "th", "vi"};
		String[] languages = {"Language", "Langue", "Sprache", "भाषा", "Nyelv", "Bahasa", "Język", "Idioma",
				"Язык", "Jazyk", "Idioma", "ภาษา", "Ngôn ngữ"};
		for (int i = 0; i < buttons.length; i++) {
			// Each button gets a fresh activity, because a click restarts and finishes the screen.
			LocaleActivity locale = Robolectric.buildActivity(LocaleActivity.class).setup().get();
			((RadioButton) locale.findViewById(buttons[i])).performClick();
			assertEquals(codes[i], locale.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).getString("Language", ""));
			// The code is passed as the assertion message, so a failure names the language.
			assertEquals(codes[i], languages[i], locale.getString(R.string.menu_language));
		}
	}

	@Test
	public void languageScreenMenuAndWaysBack() {
		LocaleActivity locale = Robolectric.buildActivity(LocaleActivity.class).setup().get();
		int[] screens = {R.id.menu_more_app, R.id.menu_report, R.id.action_report, R.id.menu_settings};
		MainScreenTest.assertMenuHolds(locale, screens);
		MainScreenTest.assertCommonMenuItems(locale);
		// A fresh LocaleActivity is used, because the common items end by finishing the first one.
		MainScreenTest.assertMenuOpensScreens(Robolectric.buildActivity(LocaleActivity.class).setup().get(), screens);
		assertUpAndBackLeadHome(LocaleActivity.class);
	}

	@Test
	public void moreAppsOpenTheirStorePages() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals("More Apps", more.getActionBar().getTitle().toString());
		// Each app has a text and an image that both open its page, so views 2k and 2k+1 share
		// apps[k]; e.g. indexes 4 and 5 both give apps[2].
		int[] views = {R.id.textBatteryMagic, R.id.imageBatteryMagic, R.id.textHardware, R.id.imageHardware,
				R.id.textOptimizer, R.id.imageOptimizer, R.id.textRam, R.id.imageRam};
		String[] apps = {"com.jaldenia.batterymagicpro", "com.jaldenia.systemdetailspro", "com.jaldenia.mobilebooster", "com.example.ramcleaner"};
		for (int i = 0; i < views.length; i++) {
			more.findViewById(views[i]).performClick();
			assertEquals("market://details?id=" + apps[i / 2], shadowOf(more).getNextStartedActivity().getDataString());
		}

		// No store app: the web address
		Intent web = MainScreenTest.onlyABrowserAnswers(more, "http://play.google.com/store/apps/details?id=" + apps[3]);
		// Only this app's web address has a browser registered, so the click falls back to it.
		more.findViewById(R.id.imageRam).performClick();
		assertEquals(web.getData(), shadowOf(more).getNextStartedActivity().getData());
	}

	@Test
	public void moreAppsMenuAndWaysBack() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		int[] screens = {R.id.menu_language, R.id.menu_report, R.id.action_report, R.id.menu_settings};
		MainScreenTest.assertMenuHolds(more, screens);
		// MoreActivity's menu has its own rate item besides the common rate action, and both open
		// this app's market page.
		MainScreenTest.assertMenuHolds(more, new int[] {R.id.menu_rate});
		MainScreenTest.assertCommonMenuItems(more);
		shadowOf(more).clickMenuItem(R.id.menu_rate);
		assertEquals("market://details?id=com.jaldenia.systemdetailspro", shadowOf(more).getNextStartedActivity().getDataString());
		MainScreenTest.assertMenuOpensScreens(Robolectric.buildActivity(MoreActivity.class).setup().get(), screens);
		assertUpAndBackLeadHome(MoreActivity.class);
	}

	@Test
	public void feedbackAddressOpensAMailWithTheReport() {
		PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
		assertEquals("Privacy Policy", privacy.getActionBar().getTitle().toString());
		TextView text = (TextView) privacy.findViewById(R.id.textPrivacy);
		Spanned spanned = (Spanned) text.getText();
		// The policy text must hold exactly one clickable span, and it covers the feedback
		// address.
		ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
		assertEquals(1, links.length);
		assertEquals("feedback@appmaker.example", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());

		// Clicking the span starts a chooser that wraps a mail intent with a subject, a single
		// recipient and a body holding the version and manufacturer lines.
		links[0].onClick(text);
		Intent chooser = shadowOf(privacy).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Device Details Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("feedback@appmaker.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Version: 1.5.7\nManufacturer: "));
		// The same click also shows a thank-you toast.
		assertEquals("Thank you for sharing your feedback", ShadowToast.getTextOfLatestToast());

		assertUpAndBackLeadHome(PrivacyActivity.class);
	}
}
