/*
 * Fills a device-details screen with hardware, build, locale and uptime values and, if permission
 * allows, the phone's device id. onCreateView binds the text views, obtains the TelephonyManager
 * and writes every value except the id. onStart runs after the view exists and checks
 * READ_PHONE_STATE. If it is granted, onStart calls showImei at once; otherwise it shows a dialog
 * that leads to a permission request, whose answer arrives in onRequestPermissionsResult. showImei
 * relies on the views and telephonyManager set in onCreateView. Cancelling the dialog or denying
 * the permission closes the host activity.
 */
package com.jaldenia.systemdetailspro;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceFragment extends Fragment {
    /**
     * Bound once in onCreateView. imeiLabelText keeps its layout label unless showImei runs on a
     * platform above P, where it is renamed for the VM line.
     */
    private TextView manufacturerText,modelText,imeiLabelText,
            imeiText,boardText,basebandText,buildText,fingerprintText,bootloaderText,
            hostText,serialText,uptimeText,countryText;


    /**
     * Set in onCreateView and read by showImei, which runs from onStart or from the permission
     * result, both after the view exists.
     */
    TelephonyManager telephonyManager;
    /**
     * Starts as 32-bit and onCreateView can only raise it to 64-bit, never lower it, so one
     * positive check from either source is enough.
     */
    String architecture = "32-bit";

    // Asks for READ_PHONE_STATE before showing the device id
    @Override
    public void onStart() {
        try {
            super.onStart();
            // Runtime permissions exist only from M. Below it the permission is granted at install
            // time, so the else branch shows the id directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean addPermission = (getActivity().checkSelfPermission(
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED);

                // Final so the OK listener can capture it. It holds at most the one permission,
                // and whether it is empty decides whether the explanatory dialog is shown.
                final List<String> permissionsNeeded = new ArrayList<>();
                if (addPermission) {
                    permissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
                } else {
                    showImei();
                }
                // onStart runs on every start of the fragment, so while the permission stays
                // missing the dialog appears again each time.
                if (!permissionsNeeded.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Permission Needed");
                    builder.setMessage("Please click on ALLOW on coming message to view the details.");
                    builder.setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    try {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            // Request code 1 is the code
                                            // onRequestPermissionsResult matches, and calling the
                                            // fragment's own requestPermissions routes the answer
                                            // back to this fragment.
                                            requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                                                    1);
                                        }
                                    }catch (OutOfMemoryError | SecurityException |
                                            IllegalStateException | ActivityNotFoundException | NullPointerException e){
                                        Log.e("exception", e + "");
                                    }catch (RuntimeException e){
                                        Log.e("exception", e + "");
                                    }catch (Exception e){
                                        Log.e("exception", e + "");
                                    }

                                }
                            });
                    builder.setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    try {
                                        // Declining the explanation leaves no way to show the id,
                                        // so the whole host activity is closed.
                                        getActivity().finish();
                                    }catch (OutOfMemoryError | SecurityException |
                                            IllegalStateException | ActivityNotFoundException | NullPointerException e){
                                        Log.e("exception", e + "");
                                    }catch (RuntimeException e){
                                        Log.e("exception", e + "");
                                    }catch (Exception e){
                                        Log.e("exception", e + "");
                                    }
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            } else {
                showImei();
            }
        } catch (ActivityNotFoundException | SecurityException | NullPointerException e) {
            Log.e("exception", e + "");
        }catch (Exception e){
        Log.e("exception", e + "");
        }
    }


    // Permission result: shows the device id when granted, closes the activity when denied
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        try{
            // Only code 1, issued from the dialog's OK button, is handled here; any other code
            // goes to the superclass.
            switch (requestCode) {
                case 1:
                    // Walks each requested permission with its matching grant result. With the
                    // single permission requested this runs once, showing the id on grant or
                    // finishing the activity on denial.
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            showImei();
                            System.out.println("Permissions --> Permission Granted: " + permissions[i]);
                        } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            getActivity().finish();
                            System.out.println("Permissions --> Permission Denied: " + permissions[i]);
                        }
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }catch (Exception e){
            Log.e("exception", e + "");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=  inflater.inflate(R.layout.activity_device, container, false);


        manufacturerText = v.findViewById(R.id.textManufacturer);
        modelText = v.findViewById(R.id.textModel);
        imeiLabelText = v.findViewById(R.id.labelImei);
        imeiText = v.findViewById(R.id.textImei);
        boardText = v.findViewById(R.id.textBoard);
        basebandText = v.findViewById(R.id.textBaseband);
        buildText = v.findViewById(R.id.textBuild);
        fingerprintText = v.findViewById(R.id.textFinger);
        bootloaderText = v.findViewById(R.id.textBootloader);
        hostText = v.findViewById(R.id.textHost);
        serialText = v.findViewById(R.id.textSerial);
        uptimeText = v.findViewById(R.id.textSystemUptime);
        countryText = v.findViewById(R.id.textCountry);



        telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        // CPU_ABI names the primary ABI, for instance arm64-v8a or x86_64, and both contain 64.
        if (Build.CPU_ABI.contains("64")){
            architecture = "64-bit";

        }
        // The kernel's cpuinfo is scanned line by line as a second check, and any line mentioning
        // aarch64 marks the CPU 64-bit. A missing file or a read error leaves the earlier result.
        File file = new File("/proc/cpuinfo");
        if(file.exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;

                while ((line = br.readLine()) != null) {
                    if (line.contains("aarch64")) {
                        architecture = "64-bit";
                    }
                }
                br.close();
            } catch (IOException | SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e) {
                Log.e("exception", e + "");
            }catch (RuntimeException e){
                Log.e("exception", e + "");
            }catch (Exception e){
                Log.e("exception", e + "");
            }
        }

        // Shows the default locale code followed by its language name, such as en_US (English).
        countryText.setText(Locale.getDefault().toString() + " (" + Locale.getDefault().getDisplayLanguage() +  ")");
        manufacturerText.setText(Build.MANUFACTURER.toUpperCase());
        modelText.setText(Build.MODEL + " (" + Build.PRODUCT + ")");
        boardText.setText(Build.BOARD + " [" + architecture + "]");
        buildText.setText(Build.DISPLAY);
        fingerprintText.setText(Build.FINGERPRINT);
        bootloaderText.setText(Build.BOOTLOADER);
        // getRadioVersion exists from API 14, the first level above HONEYCOMB_MR2, so older
        // platforms show the unknown string instead.
        if(Build.VERSION.SDK_INT >  Build.VERSION_CODES.HONEYCOMB_MR2) {
            basebandText.setText(Build.getRadioVersion());
        }else {
            basebandText.setText(getString(R.string.unKnown));
        }
        hostText.setText(Build.HOST);
        serialText.setText(Build.SERIAL);

        // elapsedRealtime counts milliseconds since boot, including deep sleep, and repeated
        // division splits it into days, hours, minutes and seconds. For example, 93784000 ms gives
        // 93784 s, so 4 s and 1563 min; then 3 min and 26 h; then 2 h and 1 day.
        long millis = SystemClock.elapsedRealtime();
        millis /= 1000;
        int seconds = (int) (millis % 60);
        millis /= 60;
        int minutes = (int) (millis % 60);
        millis /= 60;
        int hours = (int) (millis % 24);
        millis /= 24;
        long days = millis;
        uptimeText.setText(days + getString(R.string.days) +  hours + getString(R.string.hours) + minutes + getString(R.string.minutes) + seconds + getString(R.string.seconds));


        return v;
    }
    /**
     * Writes the device id into imeiText. It needs onCreateView to have run and READ_PHONE_STATE
     * to be granted. Exceptions from the telephony calls are logged and the field is left as it
     * was.
     */
    public void showImei(){
        try {
        // Above P the device id is not shown; instead the row is relabelled and filled with the VM
        // version followed by the VM name in brackets.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            imeiLabelText.setText("JAVA VM");
            imeiText.setText(System.getProperty("java.vm.version") + " (" + System.getProperty("java.vm.name") +  ")");
        }else {
            // From M the id is read per SIM slot; before M only the single-slot getDeviceId is
            // used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                // Slots 0 and 1 are both queried. When they return the same id, or slot 1 none,
                // it is shown only once.
                String imeiSIM1 = telephonyManager.getDeviceId(0);
                String imeiSIM2 = telephonyManager.getDeviceId(1);
                if (imeiSIM2 == null || imeiSIM1.equals(imeiSIM2)){
                    imeiText.setText(imeiSIM1);
                }else {
                    telephonyManager.getNetworkOperatorName();
                    imeiText.setText(imeiSIM1  + "\n" + imeiSIM2);
                }

            }else{
                // The pre-M call returns a single id with no slot argument.
                String imeiString = telephonyManager.getDeviceId();
                imeiText.setText(imeiString);
            }
        }
        } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e) {
           Log.e("exception", e + "");
        }catch (RuntimeException e){
         Log.e("exception", e + "");
        }catch (Exception e){
        Log.e("exception", e + "");
        }
    }
}
