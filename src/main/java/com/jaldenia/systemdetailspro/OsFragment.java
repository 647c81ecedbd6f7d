/*
 * Shows operating-system details: a release name looked up from the SDK level, the release string
 * and SDK number, bootloader, kernel name and version, VM version, build id, fingerprint, security
 * patch and build time. versionNames is a static table filled once when the class loads.
 * onCreateView binds the views and reads every value in one pass, formatting the build time
 * through formatBuildTime.
 */
package com.jaldenia.systemdetailspro;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OsFragment extends Fragment {
    /**
     * Maps API level to release name for levels 9 to 29. Some levels share one name, such as 24
     * and 25, or 26 and 27.
     */
    private static Map<Integer, String> versionNames = new HashMap<Integer, String>();

    static {
        versionNames.put(9, "Gingerbread");
        versionNames.put(10, "Gingerbread_MR1");
        versionNames.put(11, "Honeycomb");
        versionNames.put(12, "Honeycomb_MR1");
        versionNames.put(13, "Honeycomb_MR2");
        versionNames.put(14, "IceCreamSandwich");
        versionNames.put(15, "IceCreamSandwich_MR1");
        versionNames.put(16, "Jelly Bean");
        versionNames.put(17, "Jelly Bean_MR1");
        versionNames.put(18, "Jelly Bean_MR2");
        versionNames.put(19, "KitKat");
        versionNames.put(20, "KitKat_Watch");
        versionNames.put(21, "Lollipop");
        versionNames.put(22, "Lollipop_MR1");
        versionNames.put(23, "Marshmallow");
        versionNames.put(24, "Nougat");
        versionNames.put(25, "Nougat");
        versionNames.put(26, "Oreo");
        versionNames.put(27, "Oreo");
        versionNames.put(28, "Pie");
        versionNames.put(29, "Q");
    }

    private TextView osNameText,osVersionText,sdkText,bootloaderText,kernelText,kernelVersionText,dalvikText,
    buildIdText, fingerprintText, securityPatchText, buildTimeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=  inflater.inflate(R.layout.activity_os, container, false);

        osNameText = v.findViewById(R.id.textOSName);
        osVersionText = v.findViewById(R.id.textOSVersion);
        sdkText = v.findViewById(R.id.textOSSdk);
        bootloaderText= v.findViewById(R.id.textOSBotloader);
        kernelText = v.findViewById(R.id.textOSKernel);
        kernelVersionText = v.findViewById(R.id.textOSKernelVersion);
        dalvikText = v.findViewById(R.id.textOSDalvik);
        buildIdText = v.findViewById(R.id.textOSBuildid);
        fingerprintText = v.findViewById(R.id.textOSFinger);
        securityPatchText = v.findViewById(R.id.textOSPatch);
        buildTimeText = v.findViewById(R.id.textOSBuildTime);

        int ver = Build.VERSION.SDK_INT;

        String versionName;
        // Levels absent from the table, below 9 or above 29, show UnKnown.
        if (versionNames.containsKey(ver)) {
            versionName = versionNames.get(ver);
        } else {
            versionName = "UnKnown";
        }

        osNameText.setText(versionName);
        osVersionText.setText(Build.VERSION.RELEASE);
        sdkText.setText(Integer.toString(ver));
        bootloaderText.setText(Build.BOOTLOADER);
        // os.name and os.version are the kernel name and release string as the Java runtime
        // reports them.
        kernelText.setText(System.getProperty("os.name"));
        kernelVersionText.setText(System.getProperty("os.version"));
        dalvikText.setText(System.getProperty("java.vm.version"));
        buildIdText.setText(Build.ID);
        fingerprintText.setText(Build.FINGERPRINT);
        try {
            securityPatchText.setText(Build.VERSION.SECURITY_PATCH);
        } catch (NoSuchFieldError e) {
            // field missing on older platforms, so the patch level is not known
            securityPatchText.setText(R.string.unKnown);
        }
        String buildTime = formatBuildTime(Build.TIME);
        buildTimeText.setText(buildTime);

        return v;
    }
    /**
     * Formats epoch milliseconds, as held by Build.TIME, with a new SimpleDateFormat in the
     * default time zone and locale. HH gives a 24-hour clock, and the year, month and day are
     * separated by spaces.
     */
    public String formatBuildTime(long millis) {
        Date date = new Date(millis);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy MM dd HH:mm:ss");
        return formatter.format(date);
    }
}
