/*
 * Two log kind codes, 0 and 1, held as static constants.
 */
package com.vellelia.yes.bpm.meta.transform;

public class LogType {
	/**
	 * 工作项
	 */
	public final static int WORKITEM = 0;

	/**
	 * 委托
	 */
	public final static int DELEGATE = 1;

}
