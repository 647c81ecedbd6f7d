/*
 * Shows device, SIM, mobile network and Wi-Fi details in one screen. onCreateView fills the Wi-Fi,
 * network type and IP fields straight away. onStart checks READ_PHONE_STATE on API 23 and above:
 * when it is held, it calls showImei, showPhoneNumber and showSimDetails in that order; otherwise
 * an explanation dialog asks for it, and the result arrives in onRequestPermissionsResult. The
 * shared fields tm and signalListener tie the telephony code together: onResume and onPause pass
 * the listener in the field to tm.listen, and SignalListener writes each strength update into the
 * signal text view.
 */
package com.jaldenia.systemdetailspro;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")

public class SimDetailsFragment extends Fragment {

    /**
     * Bound once in onCreateView and written later by onStart, the listener and the helper
     * methods, which relies on onCreateView running before onStart in the fragment lifecycle.
     */
    private TextView TVImeiLabel;
    private TextView TVImei;
    private TextView TVSIMOper;
    private TextView TVSIMSerialNo;
    private TextView TVSIMCountry;
    private TextView TVSIMStrength;
    private TextView TVSIMRoamingStat;
    private TextView TVNetOper;
    private TextView TVIPAddr;
    private TextView TVPhoneNumber;

    /**
     * Stays null until showPhoneNumber or showSimDetails runs, so until then the listen calls in
     * onResume and onPause depend on their try blocks.
     */
    SignalListener signalListener;
    /**
     * Set first in onCreateView and set again by showPhoneNumber and showSimDetails, each time
     * from the activity's telephony service.
     */
    TelephonyManager tm;

    private TextView TVBssidName;
    private TextView TVBssidValue;
    private TextView TVMacName;
    private TextView TVMacValue;
    private TextView TVLinkName;
    private TextView TVLinkValue;

    /**
     * Row containers for the three Wi-Fi pairs. They are made visible only when a BSSID is
     * present; otherwise they keep whatever visibility the layout gives them.
     */
    private View viewBssid, viewMac, viewLink;

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.activity_sim, container, false);

        TVImeiLabel = rootView.findViewById(R.id.labelImei);
        TVImei = rootView.findViewById(R.id.textSIMImei);
        TVSIMOper = rootView.findViewById(R.id.textSIMOperator);
        TVSIMSerialNo = rootView.findViewById(R.id.textSIMSerial);
        TVSIMCountry = rootView.findViewById(R.id.textSIMCountry);
        TVSIMStrength = rootView.findViewById(R.id.textSIMSignal);
        TVSIMRoamingStat = rootView.findViewById(R.id.textSIMRoaming);
        TVNetOper = rootView.findViewById(R.id.textSIMNetwork);
        TVIPAddr = rootView.findViewById(R.id.textSIMIpaddress);
        TVPhoneNumber = rootView.findViewById(R.id.textSIMPhoneNumber);


        TVBssidName = rootView.findViewById(R.id.textWifiBssidNm);
        TVBssidValue = rootView.findViewById(R.id.textWifiBssidVal);
        TVMacName = rootView.findViewById(R.id.textWifiMacNm);
        TVMacValue = rootView.findViewById(R.id.textWifiMacVal);
        TVLinkName = rootView.findViewById(R.id.textWifiLinkNm);
        TVLinkValue = rootView.findViewById(R.id.textWifiLinkVal);

        TVPhoneNumber = rootView.findViewById(R.id.textSIMPhoneNumber);

        viewBssid = rootView.findViewById(R.id.v10);
        viewMac = rootView.findViewById(R.id.v11);
        viewLink = rootView.findViewById(R.id.v12);

        // Assigning tm here gives onResume and onPause a manager even when none of the show
        // methods ever runs.
        tm  = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);


        String networkType = getNetworkType(getActivity()); // network type


        //get the data
        WifiManager wifiMan = (WifiManager) getActivity().getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        // The Wi-Fi service is taken from the application context, while getNetworkType below asks
        // the activity for its own.
        WifiInfo wifiInf = wifiMan.getConnectionInfo();


        // A null BSSID is taken to mean no Wi-Fi connection, so the BSSID, MAC and link rows keep
        // their layout state.
        if(wifiInf.getBSSID() != null) {
            TVBssidName.setText(R.string.bssid);
            TVBssidValue.setText(wifiInf.getBSSID());
            viewBssid.setVisibility(View.VISIBLE);

            TVMacName.setText(R.string.macaddress);
            TVMacValue.setText(wifiInf.getMacAddress());
            viewMac.setVisibility(View.VISIBLE);

            TVLinkName.setText(R.string.linkspeed);
            // The link speed is read in Mbps, so a speed of 72 shows as "72 Mbps".
            TVLinkValue.setText(Integer.toString(wifiInf.getLinkSpeed()) + " Mbps");
            viewLink.setVisibility(View.VISIBLE);
        }

        TVNetOper.setText(networkType);
        // This runs after the Wi-Fi block, so the NetUtils value replaces any MAC text set from
        // WifiInfo above. It also fills the field when there is no BSSID.
        TVMacValue.setText(NetUtils.getMACAddress("wlan0"));

        //get the ip address

        String ip4address = NetUtils.getIPAddress(true);
        // The flag passed to getIPAddress picks the address that is labelled here; the IPv6 result
        // is then appended on a second line of the same view.
        TVIPAddr.setText(ip4address+" (IPv4)");

        String ip6address = NetUtils.getIPAddress(false);
        TVIPAddr.append("\n"+ip6address+" (IPv6)");



		return(rootView);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 1, the code sent from the dialog in onStart, is handled here; every
		// other code goes to the superclass.
		switch (requestCode) {
			case 1:
				// Each entry is handled on its own. A granted one fills all telephony fields, and
				// a denied one calls finish on what getActivity() returns. An empty result array does
				// neither.
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						showImei();
						showPhoneNumber();
						showSimDetails();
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
	}


    /**
     * Registered through tm.listen with LISTEN_SIGNAL_STRENGTHS. Each update rewrites
     * TVSIMStrength, and any failure inside the callback shows the unknown text instead.
     */
    private class SignalListener extends PhoneStateListener
    {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {

            try {
                // asu 99 means the strength is not known
                if (signalStrength.getGsmSignalStrength() == 99) {
                    TVSIMStrength.setText(R.string.unKnown);
                    return;
                }
                // convert the GSM signal strength (asu) to dBm
                int data = (signalStrength.getGsmSignalStrength() * 2) - 113;
                super.onSignalStrengthsChanged(signalStrength);
                String asu = String.valueOf(signalStrength.getGsmSignalStrength());

                if (data >= -70) {
                    getString(R.string.strong);
                } else if (data < -70 && data > -80) {
                    getString(R.string.verygood);
                } else if (data <= -80 && data > -90) {
                    getString(R.string.good);
                } else if (data <= -90 && data >= -100) {
                    getString(R.string.poor);
                } else if (data < -100 && data >= -105) {
                    getString(R.string.bad);
                } else if (data < -105) {
                    getString(R.string.worst);
                }
                // On this path the view shows both units, so asu 20 appears as "-73 dBm  20 asu".
                TVSIMStrength.setText(data + " dBm" + "  " + asu + " asu");
            } catch (Exception e) {
                // Any exception inside the callback is logged, and the view falls back to the
                // unknown text rather than keeping a stale reading.
                Log.e("exception", "" + e);
                TVSIMStrength.setText(R.string.unKnown);
            }

        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try {
            // Registers the listener currently in the field each time the fragment returns to the
            // foreground. This pairs with the LISTEN_NONE call in onPause.
            tm.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        } catch (Exception e) {
            Log.e("exception", "" + e);
        }
    }
    @Override
    public void onPause()
    {
        super.onPause();
        try {
            // LISTEN_NONE stops all updates to this listener object while the fragment is paused.
            tm.listen(signalListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            Log.e("exception", "" + e);
        }
    }
	
	@Override
	public void onStart()
	{   super.onStart();
        // Below API 23 the permission is granted at install time, so the else branch fills the
        // telephony fields without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionState = getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE);

            List<String> permissions = new ArrayList<String>();

            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            } else {
                //permission granted
                showImei();
                showPhoneNumber();
                showSimDetails();
            }
            // The list holds at most READ_PHONE_STATE. When it is not empty an explanation dialog
            // comes first: OK sends the request and Cancel calls finish on what getActivity() returns.
            if (!permissions.isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Permission Needed")
                        .setMessage("Please click on ALLOW on coming messages to view the details.")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Prompt the user once explanation has been shown

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // Request code 1 must match the case handled in
                                    // onRequestPermissionsResult.
                                    requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // finish closes the host activity, so the user leaves the
                                    // screen when they refuse to continue. Any throwable listed
                                    // here is only logged.
                                    getActivity().finish();
                                } catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
                                    Log.e("exception", "" + e);
                                } catch (RuntimeException e) {
                                    Log.e("exception", "" + e);
                                } catch (Exception e) {
                                    Log.e("exception", "" + e);
                                }
                            }
                        })
                ;
                // The dialog is built again and shown on every onStart while the permission is
                // still missing.
                builder.create().show();
            }
        } else {
            //permission granted
            showImei();
            showPhoneNumber();
            showSimDetails();
        }

	}

	/**
	 * Returns a display label for the active connection. Wi-Fi gives "WiFi (" + SSID + ")" and
	 * mobile gives a generation plus subtype, such as "4G LTE (Mobile)". With no connected network
	 * it returns the not-connected string resource. A connected network that is neither Wi-Fi nor
	 * mobile, or any exception, falls through to "Network Not Found".
	 */
	public String getNetworkType (Context context)
    {
        try{
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            if (activeNetwork != null && activeNetwork.isConnected())
            {
                // A connected type other than Wi-Fi or mobile matches neither branch and leaves
                // the outer if without returning.
                if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                    return "WiFi"+" (" + wifiInfo.getSSID() + ")";
                else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                    switch (activeNetwork.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            return "2G 1xRTT" + " (Mobile)";
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            return "2G CDMA" + " (Mobile)";
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            return "2G EDGE" + " (Mobile)";
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            return "3G EVDO_0" + " (Mobile)";
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            return "3G EVDO_A" + " (Mobile)";
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            return "2G GPRS" + " (Mobile)";
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            return "3G HSDPA" + " (Mobile)";
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            return "3G HSPA" + " (Mobile)";
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            return "3G HSUPA" + " (Mobile)";
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            return "3G UMTS" + " (Mobile)";

                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            return "3G "+" EHRDP" + "(Mobile)";
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            return "3G EVDO_B" + " (Mobile)";
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return "2G IDEN" + " (Mobile)";
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return "4G LTE" + " (Mobile)";
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return "3G HSPAP" + " (Mobile)";
                        // Any subtype not listed shows its own name.
                        default:
                            return activeNetwork.getSubtypeName() + " (Mobile)";
                    }
            }else
            {
                return getString(R.string.networknotconnected);
            }
        }catch(Exception e){
            Log.e("IP Address", e.toString());
        }

        return "Network Not Found";

    }

    /**
     * Writes either a device identifier or VM details into the IMEI row, depending on the API
     * level. Every failure is caught and logged, so the row keeps its previous text.
     */
    public void showImei(){
        try {
            // Above API 28 no device identifier is read: the label is renamed and the row shows
            // the Java VM version and name instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                TVImeiLabel.setText("JAVA VM");
                TVImei.setText(System.getProperty("java.vm.version") + " (" + System.getProperty("java.vm.name") + ")");
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Reads slots 0 and 1, and identical values or an empty slot 1 show once. A null
                // from slot 0 throws, is logged, and leaves the field as it was.
                String IMEINumberOne = tm.getDeviceId(0);
                // On a single-SIM device slot 1 can come back null, which the check below treats
                // like a duplicate.
                String IMEINumberTwo = tm.getDeviceId(1);

                if(IMEINumberTwo == null || IMEINumberOne.equals(IMEINumberTwo)){

                    TVImei.setText(IMEINumberOne);

                }else{
                    TVImei.setText(IMEINumberOne+"\n"+IMEINumberTwo);
                }

            }else {

                @SuppressWarnings("deprecation")
                String imei = tm.getDeviceId();
                TVImei.setText(imei);

            }
        } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e) {
            Log.e("exception", "" + e);
        } catch (RuntimeException e) {
            Log.e("exception", "" + e);
        } catch (Exception e) {
            Log.e("exception", "" + e);
        }
    }

    public void showPhoneNumber() {

        try {

            signalListener = new SignalListener();
            // The manager is fetched again here rather than reusing the one from onCreateView.
            tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

            // A SecurityException from this call is caught below without calling
            // showRoamingStatus, so the roaming row stays empty in that case.
            String getPhnNumber = tm.getLine1Number();
            // An empty or null number falls back to an account lookup.
            if (getPhnNumber == null || getPhnNumber.equals("")) {
                loadViberNumber();
            } else
                TVPhoneNumber.setText(getPhnNumber);

            // Roaming is also shown from the NullPointerException handler, so a null number or
            // view still updates that row.
            showRoamingStatus();

        } catch (NullPointerException npe) {
            Log.e("Viber Err:", "" + npe);
            showRoamingStatus();
        } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException e) {
            Log.e("exception", "" + e);
        } catch (RuntimeException e) {
            Log.e("exception", "" + e);
        } catch (Exception e) {
            Log.e("exception", "" + e);
        }
}
/**
 * Fills the operator, SIM serial and SIM country rows and starts signal updates. Each row has its
 * own try block, so a failure in one still lets the next run.
 */
@SuppressWarnings("MissingPermission")
   public void showSimDetails()
    {
            try{
            // Each call makes a fresh listener, registers it and overwrites signalListener. Only
            // the listener held in the field can be passed to listen again by onResume or onPause, and
            // showPhoneNumber also replaces the field without registering it, so this must run
            // after showPhoneNumber.
            signalListener = new SignalListener();

            tm = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);

            // Registered here, in onStart, and registered again with the same object by onResume
            // once the fragment resumes.
            tm.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

            try{
                String getSimOperator = tm.getNetworkOperatorName();
                // An empty operator name is shown as no SIM, and any other name is upper-cased, so
                // "acme" shows as "ACME". A null name throws and is also shown as no SIM.
                if (getSimOperator.equals("")) {
                    TVSIMOper.setText(R.string.nosim);
                } else
                    TVSIMOper.setText(getSimOperator.toUpperCase());
            }catch (NullPointerException exception)
            {
                Log.e("SIM1 Err:", "" + exception);
                TVSIMOper.setText(R.string.nosim);
            }catch(Exception e)
            {
                Log.e("exception", "" + e);
                TVSIMOper.setText(R.string.nosim);
            }

            try{
            String SIMSerialNo = tm.getSimSerialNumber();
            // An empty or null serial shows the unknown text; a null reaches that text through the
            // NullPointerException handler.
            if (SIMSerialNo.equals("")) {
                TVSIMSerialNo.setText(R.string.unKnown);
            } else
                TVSIMSerialNo.setText(SIMSerialNo);
             }catch (NullPointerException exception)
             {
                 TVSIMSerialNo.setText(R.string.unKnown);
             }catch(Exception e)
             {
                 Log.e("exception",""+e);
                 TVSIMSerialNo.setText(R.string.unKnown);
             }

            try{
            // A value such as "us" is shown as it is returned, without changing its case.
            String SIMCountry = tm.getSimCountryIso();
            if (SIMCountry.equals("")) {
                TVSIMCountry.setText(R.string.unKnown);
            } else
                TVSIMCountry.setText(SIMCountry);
            }catch (NullPointerException exception)
            {
                TVSIMCountry.setText(R.string.unKnown);
            }catch(Exception e)
            {
                Log.e("exception",""+e);
                TVSIMCountry.setText(R.string.unKnown);
            }

            }
            catch (NullPointerException npe) {
                    Log.e("SIM2 Err:", "" + npe);
                    TVSIMOper.setText(R.string.nosim);
                    TVSIMSerialNo.setText(R.string.unKnown);
                    TVSIMCountry.setText(R.string.unKnown);
            }
            catch(SecurityException | IllegalArgumentException | ActivityNotFoundException e)
            {
                Log.e("exception",""+e);
            }
            catch(RuntimeException e)
            {
                Log.e("exception",""+e);
            }
            catch (Exception e) {
                Log.e("exception", "" + e);
            }

    }
 //viber code

    private void loadViberNumber()
    {
        try{
            AccountManager accManager = AccountManager.get(getActivity());
            Account acc[] = accManager.getAccounts();
            // The empty string marks that no matching account was found, which the check after the
            // loop relies on.
            String viberNumber = "";

            // The loop does not stop at the first match, so when several accounts match, the last
            // one in the returned array wins.
            for (Account acc1 : acc) {

                if (acc1.type.equals("com.viber.voip")) {
                    viberNumber = acc1.name;
                }

            }

            if (viberNumber.equals("")) {
                TVPhoneNumber.setText(getString(R.string.unKnown));
            } else {

                TVPhoneNumber.setText(viberNumber);
            }

        }catch(SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e)
        {
            Log.e("exception",""+e);
        }catch(RuntimeException e)
        {
            Log.e("exception",""+e);
        }catch (Exception e)
        {
            Log.e("exception",""+e);
        }

    }

    private void showRoamingStatus()
    {
        try {

            // Uses its own telephony manager instead of tm, so it still works when called from the
            // NullPointerException handler in showPhoneNumber after tm was never set there.
            TelephonyManager telephonyManager = ((TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE));


            // True shows the roaming-yes string and false shows roaming-no; any exception leaves
            // the row unchanged.
            if(telephonyManager.isNetworkRoaming())
            {
                TVSIMRoamingStat.setText(R.string.roamingyes);
            }else
            {
                TVSIMRoamingStat.setText(R.string.roamingno);
            }
        }catch(SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e)
        {
            Log.e("exception",""+e);
        }catch(RuntimeException e)
        {
            Log.e("exception",""+e);
        }catch(Exception e)
        {
            Log.e("exception",""+e);
        }
    }

}
