/*
 * Base for BPM tree nodes; getType returns Item (0) or Group (1).
 */
package com.vellelia.yes.dev.meta;

public abstract class ResBPMItemBase {
	public static final int Item = 0;
	public static final int Group = 01;
	
	public ResBPMItemBase() {
		
	}
	
	public abstract int getType();
}
