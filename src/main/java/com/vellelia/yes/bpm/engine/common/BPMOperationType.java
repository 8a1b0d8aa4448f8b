/*
 * Integer codes for the kind of a BPM operation, held in BPMContext.operationType.
 */
package com.vellelia.yes.bpm.engine.common;

public class BPMOperationType {
	public static final int OPT_COMMIT = 0;
	public static final int OPT_RETURN = 1;
	public static final int OPT_TRANSIT = 2;
}
