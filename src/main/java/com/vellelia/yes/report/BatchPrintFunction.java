/*
 * Script function that prints one report for many documents of a data object in a single batch. It
 * takes a data object key, a report key and an optional source of OIDs, and gathers the OIDs into
 * one list. A batch delegate then prepares, BatchReportFill fills the report for those OIDs, and
 * the delegate finishes. When no usable OIDs are passed, the documents selected in the form are
 * used instead.
 */
package com.vellelia.yes.report;

import com.vellelia.yes.report.fill.BatchReportFill;
import com.vellelia.yes.view.util.BatchUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

import java.util.LinkedList;
import java.util.List;

final class BatchPrintFunction extends BaseViewFunctionImpl
{
	private ReportFunction function;

	BatchPrintFunction(ReportFunction function) {
		this.function = function;
	}

	public final Object evalImpl(String funcName, ViewEvalContext viewEvalContext, Object[] paras, IExecutor executor)
			throws Throwable {
		// 获取IForm对象
		IForm form = viewEvalContext.getForm();
		// Fewer than two arguments raises error 117, naming the called function.
		if (paras.length < 2) {
			throw new ViewException(117, ViewException.formatMessage(form,
					117, new Object[]{funcName}));
		}
		String dataObjectKey = TypeConvertor.toString(paras[0]);
		String metaReportKey = TypeConvertor.toString(paras[1]);
		Object oids = null;
		if (paras.length > 2) {
			oids = paras[2];
		}
		LinkedList<Long> oid_list = new LinkedList<Long>();
		// A non-empty string is read as comma-separated decimal OIDs, so "12,15,40" gives [12, 15,
		// 40], while an embedded space or an empty middle entry makes parseLong throw. Arrays,
		// long arrays, lists and single numbers are converted item by item. An empty string, a
		// null or any other type falls through to the form's selected OIDs.
		if ((oids instanceof String) && !((String) oids).isEmpty()) {
			String oid_str = (String) oids;
			String[] oid_arr = oid_str.split(",");
			for (String oid_s : oid_arr) {
				oid_list.add(Long.parseLong(oid_s));
			}
		}
		else if (oids instanceof Object[]) {
			Object[] os = (Object[]) oids;
			for (Object object : os) {
				oid_list.add(TypeConvertor.toLong(object));
			}
		}
		else if (oids instanceof long[]) {
			long[] os = (long[]) oids;
			for (long object : os) {
				oid_list.add(object);
			}
		} 
		else if (oids instanceof List) {
			for(Object oid : (List<Object>)oids) {
				oid_list.add(TypeConvertor.toLong(oid));
			}
		}
		else if (oids instanceof Number) {
			oid_list.add(TypeConvertor.toLong(oids));
		}
		else {
			// 未传入OID时取表单中选中的单据
			oid_list.addAll(BatchUtil.getSelectOIDs(form, true));
		}
		VE ve = form.getVE();
		IMetaFactory metaFactory = ve.getMetaFactory();
		// The report is found by the data object key and report key, not by the calling form's
		// key.
		MetaReport metaReport = metaFactory.getReport("", dataObjectKey, metaReportKey);
		if (metaReport == null) {
			throw new ViewException(3, ViewException.formatMessage(viewEvalContext.getEnv(), 3, new Object[]{form.getKey()}));
		}
		IBatchReportDelegate delegate = BatchReportDelegateFactory.getInstance().newDelegate();
		// Filling and finish run only when prepare returns true; otherwise nothing is output, yet
		// the function still returns true.
		if (delegate.prepare(ve)) {
			new BatchReportFill(delegate, form.getVE(), metaReport, dataObjectKey, oid_list, form.getParas()).fill();
			delegate.finish(ve, dataObjectKey);
		}
		return true;
	}

}
