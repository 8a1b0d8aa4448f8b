/*
 * Deduction modes; cards test only for ZeroDeduction.
 */
package com.vellelia.yes.mid.server.weight.card.type;

public enum EDeductionMode {
	Normal,
	Warn,
	ZeroDeduction
}
