/*
 * Script function that prints a form that has no designed report. It builds a default report
 * layout from the current form's metadata and fills it with the form's data. It then opens a print
 * preview through the registered report delegate. The layout is generated anew on every call
 * rather than looked up by key.
 */
package com.vellelia.yes.report;

import com.vellelia.yes.automap.print.template.ReportDomUtil;
import com.vellelia.yes.report.fill.ReportFill;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class AutoPrintFunction extends BaseViewFunctionImpl
{
	private ReportFunction function;

	AutoPrintFunction(ReportFunction function) {
		this.function = function;
	}

	public final Object evalImpl(String funcName, ViewEvalContext viewEvalContext, Object[] paras, IExecutor executor) throws Throwable {
		// 获取IForm对象
		IForm form = viewEvalContext.getForm();
		IMetaFactory metaFactory = form.getVE().getMetaFactory();

		MetaForm metaForm = metaFactory.getMetaForm(form.getKey());
		MetaDataObject metaDataObject = MetaUtil.getDataObject(metaFactory, metaForm);
		// The layout is built from the form's key, caption and metadata, plus the data object and
		// that data object's status collection, all resolved through the same meta factory.
		MetaReport metaReport = ReportDomUtil.createDefaultReport(metaForm.getKey(), metaForm.getCaption(), metaForm, metaDataObject, MetaUtil.getStatusCollection(metaFactory, metaDataObject));
		// A null layout means no default report could be generated, and error 3 is raised with the
		// form key.
		if(metaReport == null) {
			throw new ViewException(3, ViewException.formatMessage(viewEvalContext.getEnv(), 3, new Object[]{form.getKey()}));
		}
		OutputPageSet pageset = new ReportFill(form, metaReport).fill();
		IReportDelegate delegate = ReportDelegateFactory.getInstance().newDelegate();
		// The preview opens with its boolean flag set to false, and the function returns true once
		// the delegate returns.
		delegate.printPreview(form, pageset, false);
		return true;
	}

}
