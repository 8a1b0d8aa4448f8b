/*
 * Holds integer codes for three operations: load 1, save 2, delete 3.
 */
package com.vellelia.yes.mid.relation;

public class OperationType {
	public final static int LOAD = 1;
	public final static int SAVE = 2;
	public final static int DELETE = 3;
}
