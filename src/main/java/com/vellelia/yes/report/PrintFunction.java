/*
 * Script function that prints the calling form's live data with one of its reports. It finds the
 * report by form key and report key, fills it from the form itself, and passes the page set to the
 * report delegate together with the two flags and the printer name.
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

final class PrintFunction extends BaseViewFunctionImpl {
	private ReportFunction function;

	PrintFunction(ReportFunction function) {
		this.function = function;
	}

	public final Object evalImpl(String funcName, ViewEvalContext viewEvalContext, Object[] paras, IExecutor executor)
			throws Throwable {
		// All four arguments are optional: when omitted, the report key and printer name stay
		// empty and both flags stay false.
		String report_key = "";
		if (paras.length > 0) {
			report_key = TypeConvertor.toString(paras[0]);
		}
		boolean showDialog = false;
		if (paras.length > 1) {
			showDialog = TypeConvertor.toBoolean(paras[1]);
		}
		boolean showProgress = false;
		if (paras.length > 2) {
			showProgress = TypeConvertor.toBoolean(paras[2]);
		}
		String printerName = "";
		if (paras.length > 3) {
			printerName = TypeConvertor.toString(paras[3]);
		}

		// 获取IForm对象
		IForm form = viewEvalContext.getForm();
		MetaReport metaReport = form.getVE().getMetaFactory().getReport("", form.getKey(), report_key);
		// A report that cannot be found raises error 3 naming the form key.
		if (metaReport == null)
			throw new ViewException(3, ViewException.formatMessage(
					viewEvalContext.getEnv(), 3, new Object[]{form.getKey()}));
		OutputPageSet pageset = new ReportFill(form, metaReport).fill();
		IReportDelegate delegate = ReportDelegateFactory.getInstance().newDelegate();
		delegate.print(form, pageset, showDialog, showProgress, printerName);
		return true;
	}
}
