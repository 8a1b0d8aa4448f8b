/*
 * Workitem state codes 1 to 5 with their display names; parse turns a code back into its name.
 */
package com.vellelia.yes.bpm.workitem;

public class WorkitemState {
	public static final int NEW = 1;

	public static final String STR_NEW = "New";

	public static final int FINISH = 2;

	public static final String STR_FINISH = "Finish";

	public static final int HIDE = 3;

	public static final String STR_HIDE = "Hide";

	public static final int DISABLE = 4;

	public static final String STR_DISABLE = "Disable";

	/**
	 * 待定状态，此状态的工作项不入库
	 */
	public static final int PEND = 5;

	public static final String STR_PEND = "Pend";

	/**
	 * Codes without a case, including PEND (5) and any unknown value, return an empty string
	 * rather than null.
	 */
	public static String parse(int value) {
		String msg = "";
		switch (value) {
		case NEW:
			msg = STR_NEW;
			break;
		case FINISH:
			msg = STR_FINISH;
			break;
		case HIDE:
			msg = STR_HIDE;
			break;
		case DISABLE:
			msg = STR_DISABLE;
			break;
		}
		return msg;
	}

}
