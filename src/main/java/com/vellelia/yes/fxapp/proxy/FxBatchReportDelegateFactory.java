/*
 * Creates a new FxBatchReportDelegate on each call, so every batch print run keeps its own page
 * set and printer.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.report.IBatchReportDelegate;
import com.vellelia.yes.report.IBatchReportDelegateFactory;

public class FxBatchReportDelegateFactory implements IBatchReportDelegateFactory {

	@Override
	public IBatchReportDelegate newDelegate() {
		return new FxBatchReportDelegate();
	}

}
