/*
 * Converts report sizes and font sizes into the output's integer units.
 */
package com.vellelia.yes.report.output.transform;

public interface IUnitTrans {
	int transSize(int systemSize);
	int transFontSize(int fontSize);
}
