/*
 * Integer operation codes 0 to 2, one per kind of operation, held as static constants.
 */
package com.vellelia.yes.bpm.meta.transform;

public class BPMOperationType {
	/**
	 * 提交
	 */
	public static final int OPT_COMMIT = 0;

	/**
	 * 退回
	 */
	public static final int OPT_RETURN = 1;

	/**
	 * 转交
	 */
	public static final int OPT_TRANSIT = 2;

}
