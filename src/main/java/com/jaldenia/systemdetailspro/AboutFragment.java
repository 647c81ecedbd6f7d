package com.jaldenia.systemdetailspro;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the app's name, version, copyright and website.
 */
public class AboutFragment extends Fragment {
    private TextView aboutText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_about, container, false);
        aboutText = v.findViewById(R.id.textAbout);

        String version;
        try {
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup of the app's own package failed, so the localized unknown text takes the
            // version's place and the page still renders.
            version = getString(R.string.unKnown);
        }
        aboutText.setText(getString(R.string.app_name) + "\n" + getString(R.string.displayg_version) + ": " + version
                + "\n" + getString(R.string.copyRight) + "\nwww.appmaker.example");
        return v;
    }
}
