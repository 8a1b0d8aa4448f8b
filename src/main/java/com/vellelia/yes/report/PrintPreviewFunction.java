/*
 * Script function that fills one of the calling form's reports from its live data and opens it in
 * the report delegate's preview rather than printing it.
 */
package com.vellelia.yes.report;

import com.vellelia.yes.report.fill.ReportFill;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class PrintPreviewFunction extends BaseViewFunctionImpl {
	private ReportFunction function;

	PrintPreviewFunction(ReportFunction function) {
		this.function = function;
	}

	public final Object evalImpl(String funcName, ViewEvalContext viewEvalContext, Object[] paras, IExecutor executor)
			throws Throwable {
		// Both arguments are optional, and an empty report key and a false flag are used when they
		// are omitted.
		String report_key = "";
		if (paras.length > 0) {
			report_key = TypeConvertor.toString(paras[0]);
		}
		boolean showDialog = false;
		if (paras.length > 1) {
			showDialog = TypeConvertor.toBoolean(paras[1]);
		}
		// 获取IForm对象
		IForm form = viewEvalContext.getForm();
		MetaReport metaReport = form.getVE().getMetaFactory().getReport("", form.getKey(), report_key);
		if (metaReport == null)
			throw new ViewException(3, ViewException.formatMessage(
					viewEvalContext.getEnv(), 3, new Object[]{form.getKey()}));
		OutputPageSet pageset = new ReportFill(form, metaReport).fill();
		IReportDelegate delegate = ReportDelegateFactory.getInstance().newDelegate();
		// The converted second argument is the only flag passed to printPreview, and the function
		// returns true after the delegate returns.
		delegate.printPreview(form, pageset, showDialog);
		return true;
	}
}
