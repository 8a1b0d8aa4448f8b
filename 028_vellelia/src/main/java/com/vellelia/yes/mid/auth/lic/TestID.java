/*
 * Command-line helper that walks the host's network interfaces and fetches each hardware address;
 * getMac formats such an address as dash-separated two-digit hex.
 */
package com.vellelia.yes.mid.auth.lic;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class TestID {
    public static void main(String[] args) {
        try {
            Enumeration<NetworkInterface> nics = NetworkInterface.getNetworkInterfaces();
            while (nics.hasMoreElements()) {
                NetworkInterface nic = nics.nextElement();
                nic.getHardwareAddress();
            }
        }
        catch (SocketException e) {
            e.printStackTrace();
        }
    }

    private static String getMac(byte[] mac) {
        StringBuffer stringbuffer = new StringBuffer();
        int mark = 0;
        int end = mac.length;

        for (int i = mark; i < end; ++i) {
            if (i != 0) {
                stringbuffer.append('-');
            }

            // Masking with 0xFF maps a negative byte to 0..255; a single digit is padded, so byte
            // 0x0A gives "a" then "0a", and {0x0A, 0xFF} gives "0a-ff".
            String temp = Integer.toHexString(mac[i] & 0xFF);
            if (temp.length() == 1) {
                stringbuffer.append("0".concat(String.valueOf(temp)));
                continue;
            }

            stringbuffer.append(temp);
        }

        return stringbuffer.toString();
    }
}
