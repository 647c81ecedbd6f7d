package com.jaldenia.systemdetailspro;

import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Addresses of this device's network interfaces.
 */
public class NetUtils {
	/**
	 * The first non-loopback address of the family, IPv6 without its zone; empty when there is
	 * none.
	 */
	public static String getIPAddress(boolean useIPv4) {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
						return address.getHostAddress().split("%")[0];
					}
				}
			}
		} catch (SocketException e) {
			Log.e("exception", e + "");
		}
		return "";
	}

	/**
	 * The interface's hardware address as AA:BB:CC:DD:EE:FF; empty when there is none.
	 */
	public static String getMACAddress(String interfaceName) {
		StringBuilder mac = new StringBuilder();
		try {
			NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
			byte[] hardwareAddress = networkInterface == null ? null : networkInterface.getHardwareAddress();
			if (hardwareAddress != null) {
				for (byte part : hardwareAddress) {
					mac.append(mac.length() == 0 ? "" : ":").append(String.format("%02X", part));
				}
			}
		} catch (SocketException e) {
			Log.e("exception", e + "");
		}
		return mac.toString();
	}
}
