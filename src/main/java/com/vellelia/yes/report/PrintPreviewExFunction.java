/*
 * Implements a view-expression function that previews a report for one stored document. It checks
 * the argument count, resolves the data object and report metadata through the form's meta
 * factory, reloads the document by OID through a service proxy, fills the report into a page set
 * and passes it to a report delegate for preview. Either metadata lookup failing throws before any
 * load or fill happens.
 */
package com.vellelia.yes.report;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.report.fill.ReportFill;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

final class PrintPreviewExFunction extends BaseViewFunctionImpl {
	private ReportFunction function;

	PrintPreviewExFunction(ReportFunction function) {
		this.function = function;
	}

	/**
	 * Loads one document by OID and previews it; needs a data object key, an OID and a report key,
	 * with showDialog optional.
	 */
	public final Object evalImpl(String funcName, ViewEvalContext viewEvalContext, Object[] paras, IExecutor executor)
			throws Throwable {
		// 获取IForm对象
		IImplForm form = (IImplForm) viewEvalContext.getForm();
		// With fewer than three arguments, error 117 is raised and names the called function.
		if (paras.length < 3) {
			throw new ViewException(117, ViewException.formatMessage(form,
					117, new Object[]{funcName}));
		}
		// The key is cast directly, so a non-String value throws ClassCastException.
		String dataobject_key = (String) paras[0];
		long oid = TypeConvertor.toLong(paras[1]);
		IMetaFactory metaFactory = form.getVE().getMetaFactory();
		MetaDataObject metaDataObject = metaFactory.getDataObject(dataobject_key);
		if (metaDataObject == null) {
			throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, 
				SimpleStringFormat.format(StringTable.getString(form, "", "NoDataObjectDefined"), new Object[]{form.getKey()})
			);
		}
		String report_key = TypeConvertor.toString(paras[2]);
		// The report is found under the form key, while the data object key only selects which
		// document to load.
		MetaReport metaReport = metaFactory.getReport("", form.getKey(), report_key);
		if (metaReport == null)
			throw new ViewException(3, ViewException.formatMessage(
					viewEvalContext.getEnv(), 3, new Object[]{form.getKey()}));
		// With only three arguments no dialog is shown; a fourth argument such as "true" is
		// converted by TypeConvertor.
		boolean showDialog = false;
		if (paras.length > 3) {
			showDialog = TypeConvertor.toBoolean(paras[3]);
		}
		IServiceProxy serviceProxy = ServiceProxyFactory.getInstance().newProxy(form.getVE());
		// The filter holds only the OID, and the document is loaded from the service rather than
		// taken from the open form.
		FilterMap filterMap = new FilterMap();
		filterMap.setOID(oid);
		Document document = serviceProxy.loadByDataObject(form, metaDataObject, oid, filterMap, null);
		// The form key and form parameters drive the fill, so the loaded document is rendered in
		// the calling form's context.
		OutputPageSet pageset = new ReportFill(form.getKey(), form.getVE(), document, form.getParas(), metaReport).fill();
		IReportDelegate delegate = ReportDelegateFactory.getInstance().newDelegate();
		// The showDialog value is passed in the showProgress position.
		delegate.printPreview(form, pageset, showDialog);
		return true;
	}

}
