/*
 * Fills a report for one form's data into a fresh page set. The constructor captures the form key,
 * VE, document and paras, either taken from an IForm or passed in directly. fill wraps them in a
 * ViewReportDataSource, and a FillPolicy reads that source while writing pages for the MetaReport.
 */
package com.vellelia.yes.report.fill;

import com.vellelia.yes.report.ViewReportDataSource;
import com.vellelia.yes.report.datasource.IReportDataSource;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.IForm;

public class ReportFill {

	private String formKey;
	
	private VE ve;
	private Document document;
	private Paras paras;

	private MetaReport metaReport;
	
	public ReportFill(IForm form, MetaReport metaReport) {
		this(form.getKey(), form.getVE(), form.getDocument(), form.getParas(), metaReport);
	}

	public ReportFill(String formKey, VE ve, Document document, Paras paras, MetaReport metaReport) {
		this.formKey = formKey;
		this.ve = ve;
		this.document = document;
		this.paras = paras;
		this.metaReport = metaReport;
	}

	/**
	 * Each call builds a new data source and policy, so repeated calls return separate page sets.
	 */
	public OutputPageSet fill() throws Throwable {

		OutputPageSet pageSet = new OutputPageSet();
		IReportDataSource dataSource = new ViewReportDataSource(this.ve, this.document, this.paras, this.formKey);
		FillPolicy policy = new FillPolicy(this.metaReport, dataSource);
		policy.fill(pageSet);

		return pageSet;
	}
}
