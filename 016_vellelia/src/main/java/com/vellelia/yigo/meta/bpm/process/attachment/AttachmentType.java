/*
 * Maps attachment type names to int codes and back; "BILL" in any letter case is the only known
 * name and maps to 0.
 */
package com.vellelia.yigo.meta.bpm.process.attachment;

public class AttachmentType {

	public static final int BILL = 0;
	public static final String BILL_TAG = "BILL";

	public static int parse(String str) {
		// Any other name, including null, yields -1 because equalsIgnoreCase returns false for
		// null.
		int type = -1;
		if ("BILL".equalsIgnoreCase(str)) {
			type = BILL;
		}
		return type;
	}

	public static String toString(int type) {
		String strValue = null;
		switch (type) {
		case BILL:
			strValue = BILL_TAG;
			break;
		default:
			;
		}
		return strValue;
	}
}
