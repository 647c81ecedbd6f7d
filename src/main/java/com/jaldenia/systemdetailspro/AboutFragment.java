package com.jaldenia.systemdetailspro;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the app's name, version, copyright and website.
 */
public class AboutFragment extends android.support.v4.app.e {
    private TextView aboutText;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_about, container, false);
        aboutText = (TextView) v.findViewById(R.id.textAbout);

        String version;
        try {
            version = d().getPackageManager().getPackageInfo(d().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = a(R.string.unKnown);
        }
        aboutText.setText(a(R.string.app_name) + "\n" + a(R.string.displayg_version) + ": " + version
                + "\n" + a(R.string.copyRight) + "\nwww.appmaker.example");
        return v;
    }
}
