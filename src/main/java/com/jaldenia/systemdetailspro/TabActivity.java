/*
 * Runs the main screen: a toolbar whose title scrolls as a marquee, a ViewPager with ten tabs that
 * each show one fragment, and an options menu. Share, rate and about items call MenuActions
 * helpers. Other items open PrivacyActivity, LocaleActivity or MoreActivity and finish this
 * activity, using a slide-in animation bundle above API 15. Leaving needs a second back press
 * within 4 seconds or confirmation in the exit dialog, whose single listener serves both buttons.
 */
package com.jaldenia.systemdetailspro;

import android.app.ActivityOptions;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.InflateException;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

public class TabActivity extends AppCompatActivity {
	private SectionsPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	/**
	 * Time in milliseconds of the last back press that showed the hint. It starts at 0, so the
	 * first press always shows the hint.
	 */
	private long lastBackPressTime = 0;

	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_tab);
		} catch (InflateException|ActivityNotFoundException|IllegalStateException|SecurityException|NullPointerException ije) {
			Log.e("exception", ije + "");
		} catch (Exception ex) {
			Log.e("exception", ex + "");
		}

		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.flag_rupee);
		toolbar.setTitle(getString(R.string.app_name));

		// Makes the toolbar the action bar, so the menu from onCreateOptionsMenu appears on it.
		setSupportActionBar(toolbar);

		// reach the toolbar's title view to let a long title scroll as a marquee
		try {
			// getDeclaredField only sees fields declared directly on the runtime class, not
			// inherited ones.
			Field titleField = toolbar.getClass().getDeclaredField(
					"mTitleTextView");
			titleField.setAccessible(true);
			TextView title = (TextView) titleField.get(toolbar);

			// A marquee scrolls only on a single-line view that is selected. A repeat limit of -1
			// makes it scroll without end.
			title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			title.setFocusable(true);
			title.setFocusableInTouchMode(true);
			title.requestFocus();
			title.setSingleLine(true);
			title.setSelected(true);
			title.setMarqueeRepeatLimit(-1);
			title.setText(getString(R.string.app_name));

		} catch (NoSuchFieldException | IllegalAccessException  ije) {
			// title view not reachable: keep the plain title
		} catch (SecurityException|IllegalArgumentException|ActivityNotFoundException|NullPointerException ije) {
			Log.e("exception", ije + "");
		} catch (RuntimeException ex) {
			Log.e("exception", ex + "");
		} catch (Exception ex) {
			Log.e("exception", ex + "");
		}

		// setupWithViewPager creates one tab per adapter page and takes each label from
		// getPageTitle.
		pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		viewPager = findViewById(R.id.container);
		viewPager.setAdapter(pagerAdapter);
		((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);

		// Replaces the icons of five inflated items. Returning true makes the menu show.
		menu.findItem(R.id.action_report).setIcon(R.drawable.report_5);
		menu.findItem(R.id.action_rateapp).setIcon(R.drawable.star_3);
		menu.findItem(R.id.menu_settings).setIcon(
				R.drawable.settings_icon_3);
		menu.findItem(R.id.action_whatsapp).setIcon(R.drawable.ws);
		menu.findItem(R.id.action_fb).setIcon(R.drawable.fo_logo);

		return true;
	}

	/**
	 * Every listed id returns true even when its action only logged an error, and any other id
	 * goes to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		default:
			handled = super.onOptionsItemSelected(item);
			break;

		case R.id.action_whatsapp:
			try {
				MenuActions.shareOnWhatsApp(this);
			} catch (ActivityNotFoundException|IllegalStateException|IllegalArgumentException|SecurityException|NullPointerException ije) {
				Log.e("exception", ije + "");
			} catch (Exception ex) {
				Log.e("exception", ex + "");
			}
			handled = true;
			break;

		case R.id.action_fb:
			try {
				MenuActions.shareOnFacebook(this);
			} catch (ActivityNotFoundException|IllegalStateException|IllegalArgumentException|SecurityException|NullPointerException ije) {
				Log.e("exception", ije + "");
			} catch (Exception ex) {
				Log.e("exception", ex + "");
			}
			handled = true;
			break;

		case R.id.action_report:
			// ActivityOptions.makeCustomAnimation needs API 16, the first level above
			// ICE_CREAM_SANDWICH_MR1. Older devices start the screen without the options bundle.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
				try {
					startActivity(new Intent(this, PrivacyActivity.class),
							ActivityOptions.makeCustomAnimation(
									this,
									R.anim.slide_in_left,
									R.anim.slide_out_left).toBundle());
					super.finish();
				} catch (Exception ije) {
					Log.e("exception", ije + "");
				}
			else {
				Intent reportIntent = new Intent(this, PrivacyActivity.class);
				startActivity(reportIntent);
				super.finish();
			}
			handled = true;
			break;

		case R.id.action_rateapp:
			try {
				MenuActions.rateApp(this);
			} catch (ActivityNotFoundException|IllegalStateException|IllegalArgumentException|SecurityException|NullPointerException ije) {
				Log.e("exception", ije + "");
			} catch (Exception ex) {
				Log.e("exception", ex + "");
			}
			handled = true;
			break;

		// Both buttons share exitDialogListener, which tells them apart by the which argument.
		case R.id.menu_exit:
			AlertDialog.Builder exitB = new AlertDialog.Builder(this);
			exitB.setMessage(getString(R.string.exitSure));
			exitB.setPositiveButton(getString(R.string.btnOk), exitDialogListener);
			exitB.setNegativeButton(getString(R.string.btnCancel), exitDialogListener);
			exitB.show();
			handled = true;
			break;

		// Settings opens the same LocaleActivity as the language item further down.
		case R.id.menu_settings:
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
				try {
					startActivity(new Intent(this, LocaleActivity.class),
							ActivityOptions.makeCustomAnimation(
									this,
									R.anim.slide_in_left,
									R.anim.slide_out_left).toBundle());
					super.finish();
				} catch (Exception ije) {
					Log.e("exception", ije + "");
				}
			else {
				try {
					Intent optionIntent = new Intent(this, LocaleActivity.class);
					startActivity(optionIntent);
					super.finish();
				} catch (ActivityNotFoundException|IllegalStateException|IllegalArgumentException|SecurityException|NullPointerException ije) {
					Log.e("exception", ije + "");
				} catch (Exception ex) {
					Log.e("exception", ex + "");
				}
			}
			handled = true;
			break;

		case R.id.menu_about:
			try {
				MenuActions.showAbout(this);
			} catch (ActivityNotFoundException|IllegalStateException|IllegalArgumentException|SecurityException|NullPointerException ije) {
				Log.e("exception", ije + "");
			} catch (Exception ex) {
				Log.e("exception", ex + "");
			}
			handled = true;
			break;

		case R.id.menu_more_app:
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
				try {
					startActivity(new Intent(this, MoreActivity.class),
							ActivityOptions.makeCustomAnimation(
									this,
									R.anim.slide_in_left,
									R.anim.slide_out_left).toBundle());
					super.finish();
				} catch (ActivityNotFoundException|IllegalStateException|IllegalArgumentException|SecurityException|NullPointerException ije) {
					Log.e("exception", ije + "");
				} catch (Exception ex) {
					Log.e("exception", ex + "");
				}
			else {
				try {
					startActivity(new Intent(this, MoreActivity.class));
					super.finish();
				} catch (ActivityNotFoundException|IllegalStateException|IllegalArgumentException|SecurityException|NullPointerException ije) {
					Log.e("exception", ije + "");
				} catch (Exception ex) {
					Log.e("exception", ex + "");
				}
			}
			handled = true;
			break;

		// Does the same as action_report: opens PrivacyActivity and finishes this screen.
		case R.id.menu_report:
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
				try {
					startActivity(new Intent(this, PrivacyActivity.class),
							ActivityOptions.makeCustomAnimation(
									this,
									R.anim.slide_in_left,
									R.anim.slide_out_left).toBundle());
					super.finish();
				} catch (Exception ije) {
					Log.e("exception", ije + "");
				}
			else {
				startActivity(new Intent(this, PrivacyActivity.class));
				super.finish();
			}
			handled = true;
			break;

		case R.id.menu_language:
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
				try {
					startActivity(new Intent(this, LocaleActivity.class),
							ActivityOptions.makeCustomAnimation(
									this,
									R.anim.slide_in_left,
									R.anim.slide_out_left).toBundle());
					super.finish();
				} catch (Exception ex) {
					Log.e("exception", ex + "");
				}
			else {
				startActivity(new Intent(this, LocaleActivity.class));
				super.finish();
			}
			handled = true;
			break;
		}

		return handled;
	}

	/**
	 * For example, the first press at 10000 ms compares 0 with 6000, so it shows the hint and
	 * stores 10000. A press at 12000 compares 10000 with 8000 and exits. A press at 15000 would
	 * instead compare 10000 with 11000 and show the hint again.
	 */
	public void onBackPressed() {

		CoordinatorLayout coordinatorLayout = findViewById(R.id.main_content);
		// a second back press within 4 seconds leaves the app
		if (this.lastBackPressTime < System.currentTimeMillis() - 4000) {
			this.lastBackPressTime = System.currentTimeMillis();
			Snackbar snackbar = Snackbar.make(coordinatorLayout,
					getString(R.string.tapExit), Snackbar.LENGTH_LONG);
			snackbar.setAction("Action", null);
			snackbar.show();
		} else {
			Toast.makeText(getBaseContext(), getString(R.string.thanksExit),
					Toast.LENGTH_SHORT).show();
			super.onBackPressed();
		}
	}
	

	/**
	 * Serves a fixed set of ten pages by position. Positions outside 0 to 9 give a null title and
	 * a null fragment.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		public SectionsPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			// Must equal the number of cases in getPageTitle and getItem.
			return 10;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String str = null;
			// The label order must match the fragment order in getItem(int).
			switch (position) {
			default:
				break;

			case 0:
				str = TabActivity.this.getString(R.string.device_details);
				break;

			case 1:
				str = TabActivity.this.getString(R.string.camera_details);
				break;

			case 2:
				str = TabActivity.this.getString(R.string.battery);
				break;

			case 3:
				str = TabActivity.this.getString(R.string.sim_details);
				break;

			case 4:
				str = TabActivity.this.getString(R.string.os_details);
				break;

			case 5:
				str = TabActivity.this.getString(R.string.display_details);
				break;

			case 6:
				str = TabActivity.this.getString(R.string.memory_details);
				break;

			case 7:
				str = TabActivity.this.getString(R.string.textCPU);
				break;

			case 8:
				str = TabActivity.this.getString(R.string.sensors_details);
				break;

			case 9:
				str = TabActivity.this.getString(R.string.about_details);
				break;
			}
			return str;
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			default:
				return null;

			case 0:
				return new DeviceFragment();

			case 1:
				return new CameraFragment();

			case 2:
				return new BatteryFragment();

			case 3:
				return new SimDetailsFragment();

			case 4:
				return new OsFragment();

			case 5:
				return new DisplayFragment();

			case 6:
				return new StorageMemoryFragment();

			case 7:
				return new CpuFragment();

			case 8:
				return new SensorsFragment();

			case 9:
				return new AboutFragment();

			}
		}

	}

	/**
	 * Negative only cancels the dialog. Positive shows the thanks toast and finishes this
	 * activity.
	 */
	DialogInterface.OnClickListener exitDialogListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.cancel();
				break;

			case DialogInterface.BUTTON_POSITIVE:
				Toast.makeText(getBaseContext(),
						getString(R.string.thanksExit), Toast.LENGTH_SHORT)
						.show();
				finish();
				break;
			}
		}
	};

}
