package com.vellelia.yes.mid.io.doc.util;

/**
 * Process-wide switch of how saves check concurrent changes: off, a document's main row is locked
 * and its version checked before the save (DocLockCheck); on, each changed row's VERID is checked
 * where the row is written, and VERID and Slock are not written with the row.
 */
public class DocLockCheckUtil {

	/**
	 * This is one static setting shared by every thread. It is false until set.
	 */
	private static boolean checkIndividually = false;

	public static void setCheckIndividually(boolean value) {
		checkIndividually = value;
	}

	public static boolean getCheckIndividually() {
		return checkIndividually;
	}
}
