/*
 * Fills the CPU page from three sources. The processor name comes from the first value of each key
 * in /proc/cpuinfo, the core count and ABI list come from the runtime and Build, and the minimum
 * and maximum clocks come from cpu0's cpufreq files. Reading errors are logged or turned into the
 * unknown text instead of failing the page.
 */
package com.jaldenia.systemdetailspro;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the processor name, core count, supported ABIs and the clock range of cpu0.
 */
public class CpuFragment extends Fragment {
    private TextView cpuText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_cpu, container, false);
        cpuText = v.findViewById(R.id.textCpu);

        // The first value of each "key : value" line of /proc/cpuinfo
        Map<String, String> cpuInfo = new HashMap<>();
        try {
            BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = br.readLine()) != null) {
                // The limit of 2 keeps any colons inside the value. Lines without a colon, such as
                // the blank separators, give one part and are skipped.
                String[] parts = line.split(":", 2);
                // Only the first occurrence of a key is kept. On multi-core machines each core
                // repeats its block, so the later copies are ignored.
                if (parts.length == 2 && !cpuInfo.containsKey(parts[0].trim())) {
                    cpuInfo.put(parts[0].trim(), parts[1].trim());
                }
            }
            br.close();
        } catch (IOException | SecurityException e) {
            Log.e("exception", e + "");
        }
        // The key that names the processor differs between kernels and architectures, so three
        // keys are tried in turn and the first one present wins.
        String processor = cpuInfo.get("Hardware");
        if (processor == null) {
            processor = cpuInfo.get("model name");
        }
        if (processor == null) {
            processor = cpuInfo.get("Processor");
        }

        cpuText.setText(getString(R.string.processor) + " " + (processor == null ? getString(R.string.unKnown) : processor)
                + "\n" + getString(R.string.cores) + " " + Runtime.getRuntime().availableProcessors()
                + "\n" + getString(R.string.abis) + " " + TextUtils.join(", ", Build.SUPPORTED_ABIS)
                + "\n" + getString(R.string.minClock) + " " + readClock("cpuinfo_min_freq")
                + "\n" + getString(R.string.maxClock) + " " + readClock("cpuinfo_max_freq"));
        return v;
    }

    /**
     * A clock of cpu0 in MHz; the file holds kHz. The unknown text when it can't be read.
     */
    private String readClock(String fileName) {
        try {
            BufferedReader br = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/" + fileName));
            String kiloHertz = br.readLine();
            br.close();
            // The trimmed kHz value is divided by 1000 in integer arithmetic, so 1804800 becomes
            // "1804 MHz". An empty file makes readLine return null, and the resulting
            // NullPointerException lands in the catch.
            return Long.parseLong(kiloHertz.trim()) / 1000 + " MHz";
        } catch (IOException | NumberFormatException | NullPointerException | SecurityException e) {
            return getString(R.string.unKnown);
        }
    }
}
