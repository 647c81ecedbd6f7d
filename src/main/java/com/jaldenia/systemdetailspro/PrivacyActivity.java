/*
 * Shows a text screen where a feedback address in the layout text becomes a link, and tapping it
 * opens a chooser to send a plain-text email with a prefilled device report. onCreate builds the
 * report once into feedbackBody, and the span's click handler reads it later. Back and the action
 * bar's up button both open TabActivity and close this screen, and the overridden finish adds a
 * slide-out animation.
 */
package com.jaldenia.systemdetailspro;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PrivacyActivity extends AppCompatActivity {
	private TextView privacyText;
	String feedbackBody;

	/**
	 * Action bar setup sits in its own try, so a failure there is only logged and the rest of the
	 * screen is still built.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_privacy);
			ActionBar actionBar = getSupportActionBar();
			actionBar.setHomeAsUpIndicator(R.drawable.back_w);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(getString(R.string.title_activity_privacy));
		} catch (NullPointerException|IllegalStateException|SecurityException ije) {
			Log.e("exception", ije + "");
		} catch (RuntimeException ex) {
			Log.e("exception", ex + "");
		} catch (Exception ex) {
			Log.e("exception", ex + "");
		} catch (Throwable rex) {
			Log.e("exception", rex + "");
			rex.printStackTrace();
		}

		// Taken once when the screen is created, so the report shows when the screen was opened,
		// not when the link was tapped.
		String currentDateTimeString = DateFormat.getDateTimeInstance()
				.format(Calendar.getInstance().getTime());

		privacyText = findViewById(R.id.textPrivacy);

		// Labels come from string resources and so follow the app language. Values come from
		// Build, the os.version system property and the default Locale. The manufacturer is
		// upper-cased and the product is shown in brackets after the model.
		feedbackBody = "Please provide your valuable feedback for \""
				+ getString(R.string.app_name)
				+ "\" below:"
				+ "\n\n====================\n"
				+ getString(R.string.displayg_version)
				+ ": "
				+ "1.5.7"
				+ "\n"
				+ getString(R.string.dev_manufaturer)
				+ ": "
				+ Build.MANUFACTURER.toUpperCase()
				+ "\n"
				+ getString(R.string.dev_model)
				+ ": "
				+ Build.MODEL
				+ " ("
				+ Build.PRODUCT
				+ ")\n"
				+ getString(R.string.os_version)
				+ ": "
				+ Build.VERSION.RELEASE
				+ "\n"
				+ getString(R.string.os_kernel_version)
				+ ": "
				+ System.getProperty("os.version")
				+ "\n"
				+ getString(R.string.dev_finger)
				+ ": "
				+ Build.FINGERPRINT
				+ "\n"
				+ getString(R.string.sim_country)
				+ ": "
				+ Locale.getDefault().toString()
				+ " ("
				+ Locale.getDefault().getDisplayLanguage()
				+ ")\n\n"
				+ getString(R.string.report_created)
				+ "\n"
				+ currentDateTimeString
				+ "\n\n"
				+ "www.appmaker.example"
				+ "\n"
				+ getString(R.string.copyRight)
				+ "\n\n"
				+ "https://play.google.com/store/apps/details?id=com.jaldenia.systemdetailspro"
				+ "\n====================";

		// The thank-you toast appears right after sendFeedbackEmail returns, even if that call
		// only logged a failure or the user never sends.
		final ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View textView) {
				sendFeedbackEmail(getString(R.string.app_name)
						+ " Feedback", feedbackBody);
				Toast.makeText(getApplicationContext(),
						"Thank you for sharing your feedback",
						Toast.LENGTH_SHORT).show();
			}
		};

		// The address must appear word for word in the TextView's text from the layout, because
		// linkifyText finds it by text search.
		linkifyText(privacyText,
				new String[] { "feedback@appmaker.example" },
				new ClickableSpan[] { clickableSpan });

	}

	/**
	 * Starts cls and then finishes this activity through the overridden finish, so the slide-out
	 * animation applies.
	 */
	private void openActivity(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(PrivacyActivity.this, cls);
		startActivity(intent);
		finish();
	}

	/**
	 * Pairs stringArray[i] with spanArray[i], so spanArray needs at least as many entries. Each
	 * span covers only the first occurrence of its string. For example, with the text "Tap here
	 * now" and the pattern "here", index is 4 and len is 4, so the span covers 4 to 8.
	 */
	public void linkifyText(TextView view, String[] stringArray,
			ClickableSpan[] spanArray) {
		SpannableString styledString = new SpannableString(view.getText());

		for (int i = 0; i < stringArray.length; i++) {

			String patternStr = stringArray[i];
			ClickableSpan span = spanArray[i];

			int index = view.getText().toString().indexOf(patternStr);
			int len = patternStr.length();
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
			styledString.setSpan(span, index, index + len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// Without LinkMovementMethod, taps on the text are not passed to the ClickableSpan.
		view.setMovementMethod(LinkMovementMethod.getInstance());
		view.setText(styledString, TextView.BufferType.SPANNABLE);
	}

	/**
	 * Wraps the send intent in a chooser so the user picks a mail app each time. Failures, such as
	 * no app handling the intent, are logged and not rethrown.
	 */
	public void sendFeedbackEmail(String subject, String body) {
		try {
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			emailIntent.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "feedback@appmaker.example" }); // recipients
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			emailIntent.putExtra(Intent.EXTRA_TEXT, body);
			startActivity(Intent.createChooser(emailIntent, "Send Mail"));
		} catch (SecurityException|IllegalArgumentException|ActivityNotFoundException|NullPointerException ije) {
			Log.e("exception", ije + "");
		} catch (RuntimeException ex) {
			Log.e("exception", ex + "");
		} catch (Exception ex) {
			Log.e("exception", ex + "");
		}
	}

	/**
	 * The transition is set before super.finish, so every path that closes this screen slides out
	 * to the right.
	 */
	public void finish() {
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		super.finish();
	}

	/**
	 * Back returns to TabActivity instead of the default back behaviour.
	 */
	public void onBackPressed() {
		openActivity(TabActivity.class);
		super.finish();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_privacy, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		boolean handled;
		// The up button opens TabActivity. Any error is logged and the item still counts as
		// handled. Other items go to the superclass.
		if (itemId == android.R.id.home) {
			try {
				openActivity(TabActivity.class);
				super.finish();
			} catch (NullPointerException|IllegalStateException|SecurityException ije) {
				Log.e("exception", ije + "");
			} catch (RuntimeException ex) {
				Log.e("exception", ex + "");
			} catch (Exception ex) {
				Log.e("exception", ex + "");
			} catch (Throwable rex) {
				Log.e("exception", rex + "");
				rex.printStackTrace();
			}
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
}
