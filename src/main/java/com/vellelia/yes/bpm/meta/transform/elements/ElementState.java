/*
 * Three element state codes start at 1, so 0 matches none of them.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

public class ElementState {
	public static final int NORMAL = 1;
	public static final int INPATH = 2;
	public static final int LAST = 3;
}
