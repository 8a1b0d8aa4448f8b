package com.vellelia.yigo.view.model.component.dialog;

/**
 * The options of a message dialog, as the dialogs report the button pressed: YES (and OK) 0, NO 1,
 * CANCEL 2; closing the dialog without a button is -1.
 */
public class DialogType {

	public static final int YES = 0;

	/**
	 * Same value as YES, so a pressed OK cannot be told apart from YES.
	 */
	public static final int OK = 0;

	public static final int NO = 1;

	public static final int CANCEL = 2;

	public static final int CLOSE = -1;

	/** The option of a name (YES, OK, NO, CANCEL in any case); -1 for any other name. */
	public static int parseOption(String name) {
		// A null name matches none of these and gives CLOSE (-1).
		if ("YES".equalsIgnoreCase(name) || "OK".equalsIgnoreCase(name)) {
			return YES;
		}
		if ("NO".equalsIgnoreCase(name)) {
			return NO;
		}
		if ("CANCEL".equalsIgnoreCase(name)) {
			return CANCEL;
		}
		return CLOSE;
	}
}
