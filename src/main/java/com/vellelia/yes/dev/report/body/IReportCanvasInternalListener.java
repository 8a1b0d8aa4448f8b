/*
 * One callback interface with a single no-argument, void endEdit method.
 */
package com.vellelia.yes.dev.report.body;

public interface IReportCanvasInternalListener {
	
	void endEdit();

}
