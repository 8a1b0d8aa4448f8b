/*
 * Tags tree nodes as Item (0) or Group (1) through getType.
 */
package com.vellelia.yes.design.basis.meta;

public abstract class ResBPMItemBase {
	
	public static final int Item = 0;

	public static final int Group = 1;
	
	public abstract int getType();

}
