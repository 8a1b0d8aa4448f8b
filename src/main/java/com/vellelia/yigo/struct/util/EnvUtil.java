package com.vellelia.yigo.struct.util;

import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Facts about the machine and the keys derived from them.
 */
public class EnvUtil {

	/**
	 * The hardware address of the first network interface that is up, not a loopback and has
	 * one, as "AA-BB-CC-DD-EE-FF"; "" when there is none.
	 */
	public static String getMAC() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				NetworkInterface ni = interfaces.nextElement();
				// The first match in the order getNetworkInterfaces returns is used.
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				byte[] address = ni.getHardwareAddress();
				if (address == null || address.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < address.length; i++) {
					if (i > 0) {
						sb.append('-');
					}
					// %02X keeps leading zeros and prints the signed byte as unsigned, e.g. byte
					// -1 gives FF.
					sb.append(String.format("%02X", address[i]));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The key under which a fingerprint check of one owner for one meta object and command is
	 * kept.
	 */
	public static String getFingerprintKey(String metaKey, String cmdKey, long owner) {
		// E.g. "SO", "Save", 5 gives "SO_Save_5"; keys that contain "_" themselves can collide.
		return metaKey + "_" + cmdKey + "_" + owner;
	}
}
