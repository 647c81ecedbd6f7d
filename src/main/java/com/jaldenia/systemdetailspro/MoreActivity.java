/*
 * Shows four other apps, each as a text and an image, and opens the chosen app's store listing
 * when either one is tapped. Each tap first tries a market: URI, which needs an installed app that
 * handles that scheme. On ActivityNotFoundException it falls back to the same listing as an http
 * web page. The options menu leads to the language, privacy and tab screens, hands sharing, rating
 * and the about screen to MenuActions, and asks for confirmation before exiting. Moving to another
 * screen ends this one.
 */
package com.jaldenia.systemdetailspro;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class MoreActivity extends AppCompatActivity {

    /**
     * Each text and image pair belongs to one listed app, and both members of a pair get a
     * listener that opens the same listing.
     */
    private TextView batteryMagicText, hardwareText, optimizerText, ramText;
    private ImageView batteryMagicImage, hardwareImage, optimizerImage, ramImage;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // findItem returns null for an id missing from menu_more, so all five ids must exist there
        // or setIcon throws.
        getMenuInflater().inflate(R.menu.menu_more, menu);
        menu.findItem(R.id.action_report).setIcon(R.drawable.report_5);
        menu.findItem(R.id.action_fb).setIcon(R.drawable.fo_logo);
        menu.findItem(R.id.action_whatsapp).setIcon(R.drawable.ws);
        menu.findItem(R.id.action_rateapp).setIcon(R.drawable.star_3);
        menu.findItem(R.id.menu_settings).setIcon(R.drawable.settings_icon_3);
        return true;
    }

    /**
     * Positive shows a thank-you toast and finishes only this activity; negative dismisses the
     * dialog. No other button is added to the dialog, so any other value of which is ignored.
     */
    DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    Toast.makeText(MoreActivity.this, getString(R.string.thanksExit), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.cancel();
                    break;
            }
        }
    };

    /**
     * Starts the given screen through an explicit intent, then ends this one through finish with
     * the slide-right animation.
     */
    private void openActivity(Class openActivityClass) {
        Intent intent = new Intent();
        intent.setClass(this, openActivityClass);
        startActivity(intent);
        finish();
    }

    @Override
    public void finish() {
        // Each finish call here plays the slide-right exit animation. The super.finish calls in
        // the menu handler skip it.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back always goes to TabActivity, not to whichever screen was open before.
        openActivity(TabActivity.class);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Action bar errors are only logged; the view lookups and listeners below still run.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_more);
            ActionBar actionbar = getSupportActionBar();
            actionbar.setHomeAsUpIndicator(R.drawable.back_w);
            actionbar.setHomeButtonEnabled(true);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle(getString(R.string.title_activity_more));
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
        batteryMagicText = findViewById(R.id.textBatteryMagic);
        batteryMagicImage = findViewById(R.id.imageBatteryMagic);
        hardwareText = findViewById(R.id.textHardware);
        hardwareImage = findViewById(R.id.imageHardware);
        optimizerText = findViewById(R.id.textOptimizer);
        optimizerImage = findViewById(R.id.imageOptimizer);
        ramText = findViewById(R.id.textRam);
        ramImage = findViewById(R.id.imageRam);
        // Without an app that handles market:, startActivity throws ActivityNotFoundException, and
        // the catch opens the web listing with the same package id. Changing a listed app means
        // editing both strings here and repeating the change in the image listener below.
        batteryMagicText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri marketUri = Uri.parse("market://details?id=" + "com.jaldenia.batterymagicpro");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.jaldenia.batterymagicpro")));
                }
            }
        });
        // Opens the same listing as the text above, so tapping the picture acts like tapping the
        // label.
        batteryMagicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri marketUri = Uri.parse("market://details?id=" + "com.jaldenia.batterymagicpro");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.jaldenia.batterymagicpro")));
                }
            }
        });
        // Opens the listing whose package id is the same string as this app's own package name.
        hardwareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri marketUri = Uri.parse("market://details?id=" + "com.jaldenia.systemdetailspro");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.jaldenia.systemdetailspro")));
                }
            }
        });
        // Opens the same listing as hardwareText.
        hardwareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri marketUri = Uri.parse("market://details?id=" + "com.jaldenia.systemdetailspro");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.jaldenia.systemdetailspro")));
                }
            }
        });
        // Both the market: URI and the web fallback use the same package id, as in the other
        // listeners.
        optimizerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri marketUri = Uri.parse("market://details?id=" + "com.jaldenia.mobilebooster");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.jaldenia.mobilebooster")));
                }
            }
        });
        // Opens the same listing as optimizerText.
        optimizerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri marketUri = Uri.parse("market://details?id=" + "com.jaldenia.mobilebooster");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.jaldenia.mobilebooster")));
                }
            }
        });
        // Same market: first, web second pattern, for the last listed app.
        ramText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri marketUri = Uri.parse("market://details?id=" + "com.example.ramcleaner");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.example.ramcleaner")));
                }
            }
        });
        // Opens the same listing as ramText.
        ramImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri marketUri = Uri.parse("market://details?id=" + "com.example.ramcleaner");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.example.ramcleaner")));
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Screen changes here end this activity with super.finish, so the slide-left animation
        // given in ActivityOptions is not replaced by the slide-right override.
        switch (item.getItemId()) {
            case R.id.menu_language:
                // ICE_CREAM_SANDWICH_MR1 is API 15, so API 16 and up use makeCustomAnimation,
                // which that level added. If the animated start throws, the error is logged and
                // this screen stays open.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    try {
                        startActivity(new Intent(MoreActivity.this, LocaleActivity.class), ActivityOptions.makeCustomAnimation(MoreActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                        super.finish();
                    } catch (Exception ignored) { Log.e("exception", ignored + "");
                    }
                } else {
                    startActivity(new Intent(MoreActivity.this, LocaleActivity.class));
                    super.finish();
                }
                break;
            case R.id.menu_rate:
                // menu_rate and action_rateapp both call rateApp.
                MenuActions.rateApp(this);
                break;
            case R.id.menu_report:
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    try {
                        startActivity(new Intent(MoreActivity.this, PrivacyActivity.class), ActivityOptions.makeCustomAnimation(MoreActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                        super.finish();
                    } catch (Exception ignored) { Log.e("exception", ignored + "");
                    }
                } else {
                    startActivity(new Intent(MoreActivity.this, PrivacyActivity.class));
                    super.finish();
                }
                break;
            case R.id.action_report:
                // Leads to the same screen as menu_report.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    try {
                        startActivity(new Intent(MoreActivity.this, PrivacyActivity.class), ActivityOptions.makeCustomAnimation(MoreActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                        super.finish();
                    } catch (Exception ignored) { Log.e("exception", ignored + "");
                    }
                } else {
                    startActivity(new Intent(MoreActivity.this, PrivacyActivity.class));
                    super.finish();
                }
                break;
            case R.id.action_whatsapp:
                MenuActions.shareOnWhatsApp(this);
                break;
            case R.id.action_fb:
                MenuActions.shareOnFacebook(this);
                break;
            case R.id.action_rateapp:
                MenuActions.rateApp(this);
                break;
            case R.id.menu_settings:
                // Opens the same screen as menu_language but goes through openActivity, so it
                // plays the slide-right exit rather than the slide-left start animation.
                openActivity(LocaleActivity.class);
                break;
            case R.id.menu_about:
                MenuActions.showAbout(this);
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
