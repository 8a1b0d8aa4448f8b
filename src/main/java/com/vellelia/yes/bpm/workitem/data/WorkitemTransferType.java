/*
 * Integer codes for the three kinds of work item transfer.
 */
package com.vellelia.yes.bpm.workitem.data;

public class WorkitemTransferType {
	public static final int TRANSFERTYPE_DELEGATE = 1;
	public static final int TRANSFERTYPE_TRANSFER = 2;
	public static final int TRANSFERTYPE_ENDORSE = 3;
}
