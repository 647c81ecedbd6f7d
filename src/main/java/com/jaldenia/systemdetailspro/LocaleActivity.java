/*
 * Lets the user pick the app's display language from a group of radio buttons. The chosen code is
 * stored under the "Language" key of the "CommonPrefs" preferences and applied to the base
 * context's resources. In onCreate the saved code is read back and applied, and its button is
 * checked before the change listener is attached. After that, each selection saves and applies the
 * new code, then restarts this screen so its views are built again with the new strings. The
 * options menu and the back key lead to other screens and end this one.
 */
package com.jaldenia.systemdetailspro;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.Locale;

public class LocaleActivity extends AppCompatActivity {

    /**
     * One button per offered language. restoreLanguage and the change listener each map these
     * buttons to codes, so adding a language means editing both places as well as the layout.
     */
    RadioButton englishButton, frenchButton, germanButton, hindiButton, hungarianButton, indonesianButton;
    RadioButton polishButton, portugueseButton, russianButton, slovakButton, spanishButton, thaiButton, vietnameseButton;
    RadioGroup languageGroup;
    /**
     * Stays null until setLocale builds a locale in this instance. onConfigurationChanged
     * reapplies it only when it is set, so when no language was ever saved the system locale is
     * left alone.
     */
    Locale locale = null;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Icons are set in code here, not taken from the menu resource. findItem returns null for
        // an id missing from menu_locale, so all five ids must exist there or setIcon throws.
        getMenuInflater().inflate(R.menu.menu_locale, menu);
        menu.findItem(R.id.action_report).setIcon(R.drawable.report_5);
        menu.findItem(R.id.menu_settings).setIcon(R.drawable.settings_icon_3);
        menu.findItem(R.id.action_rateapp).setIcon(R.drawable.star_3);
        menu.findItem(R.id.action_fb).setIcon(R.drawable.fo_logo);
        menu.findItem(R.id.action_whatsapp).setIcon(R.drawable.ws);
        return true;
    }

    /**
     * Both buttons of the exit dialog use this listener. Positive shows a thank-you toast and
     * finishes only this activity; negative just dismisses the dialog. No other button is added,
     * so any other value of which does nothing.
     */
    DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    Toast.makeText(LocaleActivity.this, getString(R.string.thanksExit), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.cancel();
                    break;
            }
        }
    };

    /**
     * Starts the given screen through an explicit intent, then ends this one through the
     * overridden finish so the slide-right exit animation plays.
     */
    private void openActivity(Class openActivityClass) {
        Intent intent = new Intent();
        intent.setClass(this, openActivityClass);
        startActivity(intent);
        finish();
    }

    /**
     * An empty code, which restoreLanguage passes when nothing was ever saved, returns before
     * anything is stored or changed. Otherwise the code is saved first, then made the JVM default
     * and pushed into the base context's resources, so strings loaded afterwards, such as those of
     * the restarted screen, come in the new language. Any exception, including one from a null
     * code, is swallowed and leaves the earlier language in place.
     */
    public void setLocale(String lang) {
        try {
            if (lang.equalsIgnoreCase(""))
                return;
            locale = new Locale(lang);
            saveLanguage(lang);
            Locale.setDefault(locale);
            Resources resources = getBaseContext().getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration config = new Configuration();
            config.locale = locale;
            resources.updateConfiguration(config, displayMetrics);
            getBaseContext().getResources().updateConfiguration(getBaseContext().getResources().getConfiguration(), getBaseContext().getResources().getDisplayMetrics());
        } catch (Exception ignored) {}
    }

    public void saveLanguage(String language) {
        try {
            // commit writes synchronously, so the code is stored before the restart that follows a
            // selection reads it back in restoreLanguage. Failures are swallowed, and the old
            // value stays.
            SharedPreferences languagePrefs = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
            SharedPreferences.Editor languageEditor = languagePrefs.edit();
            languageEditor.putString("Language", language);
            languageEditor.commit();
        } catch (Exception ignored) {}
    }

    @Override
    public void finish() {
        // Each call to finish on this class adds the slide-right exit animation. The super.finish
        // calls elsewhere in this class skip it, which keeps the animation set when the next
        // screen was started.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        super.finish();
    }

    /**
     * Reads the saved code, getting "" when none was saved, and applies it through setLocale,
     * which saves the same value again. The matching button is then checked; an empty or unlisted
     * code checks none.
     */
    public void restoreLanguage() {
        try {
            SharedPreferences languagePrefs = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
            String language = languagePrefs.getString("Language", "");
            setLocale(language);
            // The codes compared here must match those that the change listener passes to
            // setLocale; for example "in" goes with indonesianButton in both places.
            if (language.equals("hi")) {
                hindiButton.setChecked(true);
            } else if (language.equals("in")) {
                indonesianButton.setChecked(true);
            } else if (language.equals("en")) {
                englishButton.setChecked(true);
            } else if (language.equals("fr")) {
                frenchButton.setChecked(true);
            } else if (language.equals("de")) {
                germanButton.setChecked(true);
            } else if (language.equals("pl")) {
                polishButton.setChecked(true);
            } else if (language.equals("pt")) {
                portugueseButton.setChecked(true);
            } else if (language.equals("ru")) {
                russianButton.setChecked(true);
            } else if (language.equals("es")) {
                spanishButton.setChecked(true);
            } else if (language.equals("th")) {
                thaiButton.setChecked(true);
            } else if (language.equals("vi")) {
                vietnameseButton.setChecked(true);
            } else if (language.equals("hu")) {
                hungarianButton.setChecked(true);
            } else if (language.equals("sk")) {
                slovakButton.setChecked(true);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void onBackPressed() {
        // Back goes to TabActivity instead of the previous screen on the stack. openActivity
        // already ends this one with the slide-right animation.
        openActivity(TabActivity.class);
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        // When a configuration change reaches this activity, the chosen locale overwrites the
        // incoming one and is reapplied to the base resources, so the language does not fall back
        // to the system setting. While locale is still null, the incoming configuration is kept
        // unchanged.
        try {
            super.onConfigurationChanged(newConfiguration);
            if (locale != null) {
                newConfiguration.locale = locale;
                Locale.setDefault(locale);
                getBaseContext().getResources().updateConfiguration(newConfiguration, getBaseContext().getResources().getDisplayMetrics());
            }
        } catch (Exception ignored) {}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Errors during action bar setup, such as a null action bar, are only logged. The method
        // then carries on and looks up the views.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_locale);
            ActionBar actionbar = getSupportActionBar();
            actionbar.setHomeAsUpIndicator(R.drawable.back_w);
            actionbar.setHomeButtonEnabled(true);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle(getString(R.string.title_activity_locale));
        } catch (NullPointerException | IllegalStateException ne) {
            Log.e("exception", "" +ne + "");
        } catch (RuntimeException re) {
            Log.e("exception", "" +re + "");
        } catch (Exception e) {
            Log.e("exception", "" +e + "");
        } catch (Throwable e) {
            Log.e("exception", "" + e);
            e.printStackTrace();
        }
        englishButton = findViewById(R.id.radEn);
        frenchButton = findViewById(R.id.radFr);
        germanButton = findViewById(R.id.radDe);
        hindiButton = findViewById(R.id.radHi);
        hungarianButton = findViewById(R.id.radHu);
        indonesianButton = findViewById(R.id.radIn);
        polishButton = findViewById(R.id.radPl);
        portugueseButton = findViewById(R.id.radPt);
        russianButton = findViewById(R.id.radRu);
        slovakButton = findViewById(R.id.radSk);
        spanishButton = findViewById(R.id.radEs);
        thaiButton = findViewById(R.id.radTh);
        vietnameseButton = findViewById(R.id.radVi);
        languageGroup = findViewById(R.id.radGroup);
        // Must run before the listener is attached. Checking a button in the group fires the
        // group's listener, which restarts this screen; the new instance would then do the same
        // again.
        restoreLanguage();
        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A RadioGroup keeps at most one button checked, so at most one of these calls
                // runs, with the code of the button just chosen.
                try {
                    if (englishButton.isChecked())
                        setLocale("en");
                    if (frenchButton.isChecked())
                        setLocale("fr");
                    if (germanButton.isChecked())
                        setLocale("de");
                    if (hindiButton.isChecked())
                        setLocale("hi");
                    if (hungarianButton.isChecked())
                        setLocale("hu");
                    if (indonesianButton.isChecked())
                        setLocale("in");
                    if (polishButton.isChecked())
                        setLocale("pl");
                    if (portugueseButton.isChecked())
                        setLocale("pt");
                    if (russianButton.isChecked())
                        setLocale("ru");
                    if (slovakButton.isChecked())
                        setLocale("sk");
                    if (spanishButton.isChecked())
                        setLocale("es");
                    if (thaiButton.isChecked())
                        setLocale("th");
                    if (vietnameseButton.isChecked())
                        setLocale("vi");
                } catch (Exception ignored) {}
                // Restart the screen so the chosen language is applied
                Intent refresh = new Intent(LocaleActivity.this, LocaleActivity.class);
                // The restart sits outside the try, so it runs even if setLocale threw. The new
                // instance's onCreate reads the saved code and checks its button.
                startActivity(refresh);
                finish();
            }
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each navigation branch starts a screen and then ends this one with super.finish, which
        // bypasses the slide-right override.
        switch (item.getItemId()) {
            case R.id.menu_more_app:
                // ICE_CREAM_SANDWICH_MR1 is API 15, so only API 16 and up, where
                // ActivityOptions.makeCustomAnimation exists, get the slide-left animation. Older
                // versions start the screen plainly. If the animated path throws, the error is
                // logged and this screen stays open.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    try {
                        startActivity(new Intent(LocaleActivity.this, MoreActivity.class), ActivityOptions.makeCustomAnimation(LocaleActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                        super.finish();
                    } catch (Exception ignored) { Log.e("exception", ignored + "");
                    }
                } else {
                    startActivity(new Intent(LocaleActivity.this, MoreActivity.class));
                    super.finish();
                }
                break;
            case R.id.menu_report:
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    try {
                        startActivity(new Intent(LocaleActivity.this, PrivacyActivity.class), ActivityOptions.makeCustomAnimation(LocaleActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                        super.finish();
                    } catch (Exception ignored) { Log.e("exception", ignored + "");
                    }
                } else {
                    startActivity(new Intent(LocaleActivity.this, PrivacyActivity.class));
                    super.finish();
                }
                break;
            // Leads to the same screen as menu_report.
            case R.id.action_report:
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    try {
                        startActivity(new Intent(LocaleActivity.this, PrivacyActivity.class), ActivityOptions.makeCustomAnimation(LocaleActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                        super.finish();
                    } catch (Exception ignored) {
                        Log.e("exception", ignored + "");
                    }
                } else {
                    startActivity(new Intent(LocaleActivity.this, PrivacyActivity.class));
                    super.finish();
                }
                break;
            // Opens a fresh instance of this same screen, which reads the saved language again.
            case R.id.menu_settings:
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    try {
                        startActivity(new Intent(LocaleActivity.this, LocaleActivity.class), ActivityOptions.makeCustomAnimation(LocaleActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                        super.finish();
                    } catch (Exception ignored) { Log.e("exception", ignored + "");
                    }
                } else {
                    startActivity(new Intent(LocaleActivity.this, LocaleActivity.class));
                    super.finish();
                }
                break;
            case R.id.action_whatsapp:
                // Sharing, rating and the about screen are handed to MenuActions with this
                // activity as context, and none of them ends this screen.
                MenuActions.shareOnWhatsApp(this);
                break;
            case R.id.action_fb:
                MenuActions.shareOnFacebook(this);
                break;
            case R.id.action_rateapp:
                MenuActions.rateApp(this);
                break;
            case R.id.menu_about:
                // Any exception from the about action is logged and swallowed, so the menu keeps
                // working.
                try {
                    MenuActions.showAbout(this);
                } catch (ActivityNotFoundException anf) {
                    Log.e("exception", "" +anf + "");
                } catch (IllegalStateException ie) {
                    Log.e("exception", "" +ie + "");
                } catch (IllegalArgumentException ia) {
                    Log.e("exception", "" +ia + "");
                } catch (SecurityException se) {
                    Log.e("exception", "" +se + "");
                } catch (NullPointerException ne) {
                    Log.e("exception", "" +ne + "");
                } catch (Exception e) {
                    Log.e("exception", "" +e + "");
                }
                break;
            case R.id.menu_exit:
                // Asks for confirmation first; both buttons go through exitListener.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setMessage(getString(R.string.exitSure));
                alertDialog.setPositiveButton(getString(R.string.btnOk), exitListener);
                alertDialog.setNegativeButton(getString(R.string.btnCancel), exitListener);
                alertDialog.show();
                break;
            case android.R.id.home:
                // The up arrow enabled in onCreate acts like back and goes to TabActivity.
                openActivity(TabActivity.class);
                super.finish();
                break;
            default:
                // Unhandled ids go to the superclass, and its result is returned instead of true.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
