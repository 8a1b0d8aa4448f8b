// Stand-in for the licence dongle's Java API (com.wibu.WkJavaApi), whose native runtime is not
// here. It answers as a machine with no dongle attached: the port enumeration finds no port, and
// every call that needs a box or an open handle fails (returns 0).
package com.wibu;

public class WkJavaApi {

	public static class WKBSERIAL {
		public short usMask;
		public int ulSerial;
	}

	public static class WKBBOXLIST {
		public short cBox;
		public WKBSERIAL[] awkbsr;
	}

	public static class WKBEXTMEM {
		public int fsCtrl;
		public int iPage;
		public byte[] abSignature = new byte[8];
		public byte[] abData = new byte[32];
	}

	public static class WKBAREA {
		public int flCtrl;
		public int flSelCtrl;
		public int ulSelectCode;
		public Object pvCtrl;
	}

	public static class pInt {
		public int value;
	}

	/** Enumerates the ports with a box; with no dongle the list stays empty. */
	public static int WkbEnumPorts2(int flags, int ctrl, StringBuffer ports, int reserved) {
		return 1;
	}

	public static int WkbListPort2(int flags, int ctrl, String port, WKBBOXLIST list, int reserved) {
		return 0;
	}

	public static int WkbListBox2(int flags, int ctrl, String port, WKBSERIAL serial, WKBEXTMEM mem) {
		return 0;
	}

	public static long WkbOpen2(int flags, int ctrl, String port, int firmCode, int userCode, Object reserved) {
		return 0;
	}

	public static int WkbCrypt2(long handle, int ctrl, byte[] data, WKBAREA area, pInt selectedCode) {
		return 0;
	}

	public static int WkbClose2(long handle) {
		return 0;
	}
}
