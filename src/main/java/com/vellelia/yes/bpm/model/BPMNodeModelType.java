/*
 * Integer type codes set on node models, DIRECT by default and INTERFERE for listed types.
 */
package com.vellelia.yes.bpm.model;

public class BPMNodeModelType {
	public static final int DIRECT = 0;
	public static final int INTERFERE = 1;
}
