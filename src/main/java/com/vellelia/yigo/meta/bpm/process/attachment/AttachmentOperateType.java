/*
 * Maps attachment operation names to int codes and back: "Normal" maps to 0 and "New" maps to 1,
 * ignoring case.
 */
package com.vellelia.yigo.meta.bpm.process.attachment;

public class AttachmentOperateType {

	public static final int NORMAL = 0;
	public static final String NORMAL_TAG = "Normal";

	public static final int NEW = 1;
	public static final String NEW_TAG = "New";

	public static int parse(String str) {
		// -1 marks an unknown name; null also gives -1.
		int type = -1;
		if ("Normal".equalsIgnoreCase(str)) {
			type = NORMAL;
		} else if ("New".equalsIgnoreCase(str)) {
			type = NEW;
		}
		return type;
	}

	public static String toString(int type) {
		// Any code other than 0 or 1 returns null.
		String strValue = null;

		switch (type) {
		case NORMAL:
			strValue = NORMAL_TAG;
			break;
		case NEW:
			strValue = NEW_TAG;
			break;
		default:
			;
		}

		return strValue;
	}
}
