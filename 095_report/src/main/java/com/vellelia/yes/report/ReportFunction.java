/*
 * Exposes five report functions to the view expression engine. getImplTable binds each name to an
 * implementation. Each implementation resolves a MetaReport, fills it into an OutputPageSet and
 * passes the pages to a delegate for printing or preview. The single-document functions use
 * ReportFill with an IReportDelegate from ReportDelegateFactory. BatchPrint instead works through
 * an IBatchReportDelegate whose prepare, fill and finish steps run in that order. A report that
 * cannot be resolved raises ViewException code 3 carrying the current form's key.
 */
package com.vellelia.yes.report;

import com.vellelia.yes.automap.print.template.ReportDomUtil;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.report.fill.BatchReportFill;
import com.vellelia.yes.report.fill.ReportFill;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.util.BatchUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.parser.BaseFunImplCluster;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ReportFunction extends BaseFunImplCluster {
	/**
	 * Prints with the named report. Both arguments are optional, so Print() looks up the report
	 * with an empty key and leaves fillEmptyPrint false.
	 */
	class PrintImpl extends BaseViewFunctionImpl {
		// Print(string reportKey[, bool fillEmptyPrint])
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			String reportKey = "";
			if (args.length > 0) {
				reportKey = TypeConvertor.toString(args[0]);
			}

			boolean fillEmptyPrint = false;
			if (args.length > 1) {
				fillEmptyPrint = TypeConvertor.toBoolean(args[1]);
			}

			IForm form = context.getForm();
			IMetaFactory metaFactory = form.getVE().getMetaFactory();
			// The report is searched under the current form's key, not a key given by the caller.
			MetaReport metaReport = metaFactory.getReport("", form.getKey(), reportKey);
			if (metaReport == null) {
				throw new ViewException(3, ViewException.formatMessage(context.getEnv(), 3, new Object[] { form.getKey() }));
			}
			// Filling is built directly on the form, unlike PrintEx, which fills from a freshly
			// loaded document.
			ReportFill fill = new ReportFill(form, metaReport);
			OutputPageSet pageSet = fill.fill();

			IReportDelegate delegate = ReportDelegateFactory.getInstance().newDelegate();
			// Returns true once the delegate returns; any failure in lookup, fill or print
			// propagates as a Throwable.
			delegate.print(form, pageSet, fillEmptyPrint);
			return true;
		}
	}

	/**
	 * Prints a stored object by OID. objectKey, OID and reportKey are required, so at least three
	 * arguments must be passed.
	 */
	class PrintExImpl extends BaseViewFunctionImpl {
		// PrintEx(string objectKey,long OID,string reportKey[,bool
		// fillEmptyPrint])
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			// args[0] is cast, not converted, so it must already be a String.
			String objectKey = (String) args[0];
			long OID = TypeConvertor.toLong(args[1]);

			IImplForm form = (IImplForm) context.getForm();
			IMetaFactory metaFactory = form.getVE().getMetaFactory();
			MetaDataObject metaDataObject = metaFactory.getDataObject(objectKey);
			// The data object is checked before the report, so a bad objectKey is reported before
			// a bad reportKey.
			if (metaDataObject == null) {
				throw new MetaException(25, SimpleStringFormat.format(StringTable.getString(form, "", "NoDataObjectDefined"), new Object[] { form.getKey() }));
			}

			String reportKey = TypeConvertor.toString(args[2]);
			// The report key is still resolved against the current form's key, not against
			// objectKey.
			MetaReport metaReport = metaFactory.getReport("", form.getKey(), reportKey);
			if (metaReport == null) {
				throw new ViewException(3, ViewException.formatMessage(context.getEnv(), 3, new Object[] { form.getKey() }));
			}

			boolean fillEmptyPrint = false;
			if (args.length > 3) {
				fillEmptyPrint = TypeConvertor.toBoolean(args[3]);
			}

			IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(form.getVE());
			// The filter map carries the same OID that is passed to the load.
			FilterMap filterMap = new FilterMap();
			filterMap.setOID(OID);
			Document document = proxy.loadByDataObject(form, metaDataObject, OID, filterMap, null);

			// Fills from the loaded document while reusing the form's key, VE and parameters, so
			// the report still sees the calling form's paras.
			ReportFill fill = new ReportFill(form.getKey(), form.getVE(), document, form.getParas(), metaReport);
			OutputPageSet pageSet = fill.fill();

			IReportDelegate delegate = ReportDelegateFactory.getInstance().newDelegate();
			delegate.print(form, pageSet, fillEmptyPrint);
			return true;
		}
	}

	/**
	 * Uses the same lookup and fill as Print and differs only in calling printPreview instead of
	 * print.
	 */
	class PrintPreviewImpl extends BaseViewFunctionImpl {
		// PrintPreview(string reportKey[, bool fillEmptyPrint])
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			String reportKey = "";
			if (args.length > 0) {
				reportKey = TypeConvertor.toString(args[0]);
			}

			boolean fillEmptyPrint = false;
			if (args.length > 1) {
				fillEmptyPrint = TypeConvertor.toBoolean(args[1]);
			}

			IForm form = context.getForm();
			IMetaFactory metaFactory = form.getVE().getMetaFactory();
			MetaReport metaReport = metaFactory.getReport("", form.getKey(), reportKey);
			if (metaReport == null) {
				throw new ViewException(3, ViewException.formatMessage(context.getEnv(), 3, new Object[] { form.getKey() }));
			}
			ReportFill fill = new ReportFill(form, metaReport);
			OutputPageSet pageSet = fill.fill();

			IReportDelegate delegate = ReportDelegateFactory.getInstance().newDelegate();
			delegate.printPreview(form, pageSet, fillEmptyPrint);
			return true;
		}
	}

	/**
	 * Prints one report for many OIDs of the form named by formKey; the report is looked up under
	 * that formKey, not under the current form's key.
	 */
	class BatchPrintImpl extends BaseViewFunctionImpl {
		// BatchPrint(string formKey,string reportKey,obj oids) 参数为空打印选中行数据
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			IForm form = context.getForm();

			String formKey = TypeConvertor.toString(args[0]);
			String reportKey = TypeConvertor.toString(args[1]);

			Object tmpOIDs = null;
			if (args.length > 2) {
				tmpOIDs = args[2];
			}

			// Accepted OID shapes, traced: "12,34" gives [12, 34] through Long.parseLong, so items
			// must be bare digits and "12, 34" throws NumberFormatException. Object[] and List
			// items go through TypeConvertor.toLong, long[] values are copied directly, and a
			// single Number gives one OID. Null, an empty string or any other type falls through
			// to the form's selected rows.
			LinkedList<Long> OIDList = new LinkedList<Long>();
			if (tmpOIDs instanceof String && !((String) tmpOIDs).isEmpty()) {
				String[] v = ((String) tmpOIDs).split(",");
				for (int i = 0, size = v.length; i < size; i++) {
					OIDList.add(Long.parseLong(v[i]));
				}
			} else if (tmpOIDs instanceof Object[]) {
				Object[] v = (Object[]) tmpOIDs;
				for (int i = 0, size = v.length; i < size; i++) {
					OIDList.add(TypeConvertor.toLong(v[i]));
				}
			} else if (tmpOIDs instanceof long[]) {
				long[] v = (long[]) tmpOIDs;
				for (int i = 0, size = v.length; i < size; i++) {
					OIDList.add(v[i]);
				}
			} else if (tmpOIDs instanceof List<?>) {
				List<?> l = (List<?>) tmpOIDs;
				Iterator<?> it = l.iterator();
				Object o = null;
				while (it.hasNext()) {
					o = it.next();
					OIDList.add(TypeConvertor.toLong(o));
				}
			} else if (tmpOIDs instanceof Number) {
				OIDList.add(TypeConvertor.toLong(tmpOIDs));
			} else {
				// With no usable OID argument, the rows selected in the current form supply the
				// OIDs.
				OIDList.addAll(BatchUtil.getSelectOIDs(form, true));
			}

			VE ve = form.getVE();
			IMetaFactory metaFactory = ve.getMetaFactory();
			MetaReport metaReport = metaFactory.getReport("", formKey, reportKey);
			if (metaReport == null) {
				throw new ViewException(3, ViewException.formatMessage(context.getEnv(), 3, new Object[] { form.getKey() }));
			}
			// A fresh batch delegate is made on each call. When prepare returns false, nothing is
			// filled or finished, yet the function still returns true.
			IBatchReportDelegate delegate = BatchReportDelegateFactory.getInstance().newDelegate();
			if (delegate.prepare(ve)) {
				BatchReportFill fill = new BatchReportFill(delegate, form.getVE(), metaReport, formKey, OIDList, form.getParas());
				// finish runs only after fill returns normally, so an exception during fill skips
				// it.
				fill.fill();
				delegate.finish(ve, formKey);
			}

			return true;
		}
	}
	
	/**
	 * Takes no arguments. It builds a default report from the current form's metadata, caption,
	 * data object and that object's status collection, then always previews with fillEmptyPrint
	 * false.
	 */
	class AutoPrintImpl extends BaseViewFunctionImpl {
		// AutoPrint()
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			IForm form = context.getForm();

			IMetaFactory metaFactory = form.getVE().getMetaFactory();
			MetaForm metaForm = metaFactory.getMetaForm(form.getKey());
			// The data object derived from the form metadata is reused to fetch the status
			// collection.
			MetaDataObject dataObject = MetaUtil.getDataObject(metaFactory, metaForm);
			
			MetaReport metaReport = ReportDomUtil.createDefaultReport(metaForm.getKey(), metaForm.getCaption(), metaForm, dataObject, MetaUtil.getStatusCollection(metaFactory, dataObject));
			if (metaReport == null) {
				throw new ViewException(3, ViewException.formatMessage(context.getEnv(), 3, new Object[] { form.getKey() }));
			}
			
			ReportFill fill = new ReportFill(form, metaReport);
			OutputPageSet pageSet = fill.fill();

			IReportDelegate delegate = ReportDelegateFactory.getInstance().newDelegate();
			delegate.printPreview(form, pageSet, false);			

			return true;
		}				
	}

	/**
	 * Binds each expression function name to its implementation; every call builds new instances.
	 */
	@Override
	public Object[][] getImplTable() {
		return new Object[][] {
		new Object[] { "Print", new PrintImpl() },
				new Object[] { "PrintEx", new PrintExImpl() },
				new Object[] { "PrintPreview", new PrintPreviewImpl() },
				new Object[] { "BatchPrint", new BatchPrintImpl() },
				new Object[] { "AutoPrint", new AutoPrintImpl() }};
	}
}
