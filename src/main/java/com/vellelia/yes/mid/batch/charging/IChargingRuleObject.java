/*
 * Declares getType with integer codes: 0 for a rule, 1 for a collection.
 */
package com.vellelia.yes.mid.batch.charging;

public interface IChargingRuleObject {
	public static final int RULE = 0;

	public static final int COLLECTION = 1;

	public int getType();
}
