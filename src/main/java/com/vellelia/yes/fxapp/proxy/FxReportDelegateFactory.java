/*
 * Returns a new FxReportDelegate on each call; the delegate holds no fields, so any instance
 * serves equally well.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.report.IReportDelegate;
import com.vellelia.yes.report.IReportDelegateFactory;

public class FxReportDelegateFactory implements IReportDelegateFactory {

	@Override
	public IReportDelegate newDelegate() {
		return new FxReportDelegate();
	}
	
}
