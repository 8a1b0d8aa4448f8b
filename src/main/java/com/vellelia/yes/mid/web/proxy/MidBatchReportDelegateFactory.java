/*
 * Hands out a fresh MidBatchReportDelegate for each request, so no page set or path is shared
 * between batch jobs.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yes.report.IBatchReportDelegate;
import com.vellelia.yes.report.IBatchReportDelegateFactory;

public class MidBatchReportDelegateFactory implements IBatchReportDelegateFactory {

	@Override
	public IBatchReportDelegate newDelegate() {
		return new MidBatchReportDelegate();
	}

}
