/*
 * Contract for batch output: BatchPrintFunction calls prepare first, fills only when prepare
 * returns true, and then calls finish with the data object key.
 */
package com.vellelia.yes.report;

import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yigo.tools.ve.VE;

public interface IBatchReportDelegate {

	boolean prepare(VE ve) throws Throwable;
	void process(VE ve, Long oid, int loop, OutputPageSet pageset) throws Throwable;
	void finish(VE ve, String formKey) throws Throwable;
	Object getResult();

}
