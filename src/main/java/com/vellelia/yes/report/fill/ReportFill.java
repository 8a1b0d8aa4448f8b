/*
 * Fills a report once from a document already in hand, taken either from a form or passed in
 * directly, and returns the resulting page set.
 */
package com.vellelia.yes.report.fill;

import com.vellelia.yes.report.ReportDataSource;
import com.vellelia.yes.report.ViewQueryProxy;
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
	
	/**
	 * Reads the key, environment, document and parameters from the form, so no document is loaded
	 * here.
	 */
	public ReportFill(IForm form, MetaReport metaReport ){
		this(form.getKey(),form.getVE(),form.getDocument(),form.getParas(),metaReport);
	}
	
	public ReportFill(String formKey, VE ve, Document document, Paras paras, MetaReport metaReport) {
		this.formKey = formKey;
		this.ve = ve;
		this.document = document;
		this.paras = paras;
		this.metaReport = metaReport;
	}
	
	/**
	 * Each call builds a new query proxy, data source and page set, so repeated calls fill
	 * independently from the same stored document and parameters.
	 */
	public OutputPageSet fill() throws Throwable {
		OutputPageSet outputPageSet = new OutputPageSet();
		ViewQueryProxy queryProxy = new ViewQueryProxy(ve, this.formKey);
		ReportDataSource dataSource = new ReportDataSource(this.ve,queryProxy,this.document,this.paras,this.formKey);
		FillPolicy fillPolicy = new FillPolicy(metaReport, dataSource);
		fillPolicy.fill(outputPageSet);
		return outputPageSet;
	}
}
