/*
 * Prints the hardware address of each network interface that reports a six-byte one, as lowercase
 * two-digit hex pairs joined by hyphens.
 */
package com.vellelia.yes.mid.auth.lic;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class TestID {

	public static void main(String[] args) {
		Enumeration<NetworkInterface> allNetInterfaces = null;
		try {
			allNetInterfaces = NetworkInterface.getNetworkInterfaces();
			NetworkInterface netInterface = null;
			while (allNetInterfaces.hasMoreElements()) {
				netInterface = (NetworkInterface) allNetInterfaces.nextElement();
				byte[] mac = netInterface.getHardwareAddress();
				// Interfaces without a hardware address, or with one whose length is not six, are
				// skipped.
				if (mac == null || mac.length != 6)
					continue;
				String v = getMac(mac);
				System.out.println(v);
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each byte is masked with 0xFF so negative bytes format as 00–ff, and single digits get a
	 * leading zero: bytes 0x0A and 0xF3 become "0a-f3".
	 */
	private static String getMac(byte[] mac) {
		StringBuffer sb = new StringBuffer();
		
		for (int j = 0, len = mac.length; j < len; j++) {
			if (j != 0) {
				sb.append('-');
			}
			String hex = Integer.toHexString(mac[j] & 0xFF);
			if (hex.length() == 1) {
				sb.append("0").append(hex);
			} else {
				sb.append(hex);
			}
		}
		return sb.toString();
	}
}
