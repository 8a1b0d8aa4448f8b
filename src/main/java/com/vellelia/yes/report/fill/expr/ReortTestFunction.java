/*
 * Registers one report function, FixString, which hands back its first argument; getImplTable
 * pairs that name with its implementation.
 */
package com.vellelia.yes.report.fill.expr;

import com.vellelia.yigo.parser.BaseFunImplCluster;
import com.vellelia.yigo.report.expr.BaseReportFunctionImpl;
import com.vellelia.yigo.report.expr.ReportEvalContext;

public class ReortTestFunction extends BaseFunImplCluster {
	class FixStringImpl extends BaseReportFunctionImpl {

		@Override
		public Object evalImpl(String funcName, ReportEvalContext evalContext, Object[] args) throws Throwable {
			// Missing arguments throw ArrayIndexOutOfBoundsException and a non-string argument
			// throws ClassCastException.
			return (String) args[0];
		}

	}

	@Override
	public Object[][] getImplTable() {
		Object[][] funTable = { { "FixString", new FixStringImpl() } };
		return funTable;
	}

}
