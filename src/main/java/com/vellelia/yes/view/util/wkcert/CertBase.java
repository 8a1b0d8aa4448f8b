/*
 * Finds WibuKey boxes through WkJavaApi and opens or closes a handle for them. readSerial
 * enumerates ports, splits the "|"-separated port list, lists the boxes on each port and returns
 * them as BoxItems, leaving out any whose mask-serial text equals SYS_SN. Any failing API call in
 * readSerial throws a RuntimeException. WKCertReader uses readSerial, openLock, closeLock and the
 * sig and code constants.
 */
package com.vellelia.yes.view.util.wkcert;

import com.wibu.WkJavaApi;
import com.wibu.WkJavaApi.WKBSERIAL;

import java.util.Vector;

public class CertBase {
	/**
	 * Compared case-insensitively with getSN's "mask-serial" text; a matching box is left out of
	 * readSerial's result.
	 */
	private static final String SYS_SN = "10-10431250";
	/**
	 * Eight signature bytes that WKCertReader copies, in order, into WKBEXTMEM.abSignature before
	 * each page read.
	 */
	public static final byte sig0 = (byte) 0xE7;
    public static final byte sig1 = (byte) 0x71;
    public static final byte sig2 = (byte) 0xC8;
    public static final byte sig3 = (byte) 0x19;
    public static final byte sig4 = (byte) 0xE2;
    public static final byte sig5 = (byte) 0x0C;
    public static final byte sig6 = (byte) 0x82;
    public static final byte sig7 = (byte) 0x2F;
	public static final int FirmCode = 251357;
	public static final int UserCode = 0;
	
	public static Vector<BoxItem> readSerial() {
		StringBuffer availableParams = new StringBuffer();
		//枚举所有端口上连接的盒子
		if (0 == WkJavaApi.WkbEnumPorts2(1, 256, availableParams, 0)) {
			throw new RuntimeException("error");
		}

		Vector<String> dongles = splitStringBuffer(availableParams, "|");
		Vector<BoxItem> items = new Vector<BoxItem>();
		
		for (int i = 0; i < dongles.size(); i++) {
			WkJavaApi.WKBBOXLIST wkboxlist = new WkJavaApi.WKBBOXLIST();
			// The first listing uses a ten-slot array with only slot 0 filled; it is enough to
			// learn cBox, the box count on the port.
			wkboxlist.awkbsr = new WKBSERIAL[10];
			wkboxlist.awkbsr[0] = new WKBSERIAL();
			//一个端口注册了多个盒子时，需要枚举所有盒子的序列号
			if (0 == WkJavaApi.WkbListPort2(1, 256, dongles.elementAt(i).toString(), wkboxlist, 0)) {
				throw new RuntimeException("error");
			}
			if (wkboxlist.cBox > 0) {
				// With more than one box, the array is rebuilt with exactly cBox filled slots and
				// the port listed again so each slot is filled.
				if (wkboxlist.cBox > 1) {
					short count = wkboxlist.cBox;
					wkboxlist.awkbsr = new WKBSERIAL[count];
					for (int j = 0; j < count; j++) {
						wkboxlist.awkbsr[j] = new WKBSERIAL();
					}
					if (0 == WkJavaApi.WkbListPort2(1, 256, dongles.elementAt(i).toString(), wkboxlist, 0)) {
						throw new RuntimeException("error");
					}
					for (int j = 0; j < count; j++) {
						Object port = wkboxlist.awkbsr[j];
						// The item's serial field stores the port name string and its port field
						// stores the box's WKBSERIAL, as getSN and WKCertReader read them.
						Object serial = dongles.get(i);
						BoxItem item = new BoxItem();
						item.serial = serial;
						item.port = port;
						if (!isFSB(item)) {
							items.add(item);
						}
					}
				} else {
					Object port = wkboxlist.awkbsr[0];
					Object serial = dongles.get(i);
					BoxItem item = new BoxItem();
					item.serial = serial;
					item.port = port;
					if (!isFSB(item)) {
						items.add(item);
					}
				}
			}				
		}
    	return items;
	}
	
	public static void closeLock(long wkHandle) {
		WkJavaApi.WkbClose2(wkHandle);
	}
	
	/**
	 * Returns the WkbOpen2 handle for FirmCode and UserCode, or -1 when the call returns 0.
	 */
	public static long openLock() {
	     long wkHandle = WkJavaApi.WkbOpen2(1, 7, null, FirmCode, UserCode, null);
	     if (0 != wkHandle) {
	    	 return wkHandle;
	     } else {
	    	 return -1;
	     }
	}
	
	/**
	 * Builds "usMask-ulSerial" from the WKBSERIAL in port: mask 10 and serial 5 give "10-5".
	 */
	public static String getSN(BoxItem selItem) {
		StringBuffer tgtBuffer = new StringBuffer();
		tgtBuffer.append(((WKBSERIAL) selItem.port).usMask);
		tgtBuffer.append("-");
		tgtBuffer.append(((WKBSERIAL) selItem.port).ulSerial);    	
    	return tgtBuffer.toString();
	}
	
	public static boolean isFSB(BoxItem item) {
		return SYS_SN.equalsIgnoreCase(getSN(item));
	}
	
    /**
     * "A|B|C" gives A, B, C: a piece is added while a separator lies after begin, then the tail is
     * added; empty input gives an empty vector.
     */
    private static Vector<String> splitStringBuffer(StringBuffer src, String splitChar) {
    	Vector<String> result = new Vector<String>();
    	String t = src.toString();
    	if (t.length() > 0) {
            if ( t.indexOf(splitChar) == -1 ) {
                result.add(t.toString());
            } else {
                int pos = 0;
                int begin = 0;
                pos = t.indexOf(splitChar);
                while (t.lastIndexOf(splitChar) > begin) {
                    result.add(t.substring(begin, pos));
                    begin = pos+1;
                    pos = t.indexOf(splitChar, begin);
                }
                result.add(t.substring(begin, t.length()));
            }        		
    	}
        return result;
    }
}
