/*
 * Extends the report data source with setup from report metadata and a template, plus per-cell
 * transformers and dictionary trees looked up by key.
 */
package com.vellelia.yes.report.datasource;

import com.vellelia.yes.report.struct.DictTree;
import com.vellelia.yes.report.template.ReportCell;
import com.vellelia.yes.report.template.ReportTemplate;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.report.datasource.IReportDataSource;

public abstract interface IImplReportDataSource extends IReportDataSource {

	/**
	 * Declared to throw any Throwable, so callers must handle setup failures.
	 */
	public abstract void init(MetaReport reportMeta, ReportTemplate reportTemplate) throws Throwable;

	public abstract IDataTransformer getTransformer(ReportCell reportCell);

	public abstract DictTree getDictTree(String key);
}
