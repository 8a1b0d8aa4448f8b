/*
 * Runs the same fill steps as Print.print but with a null UI config, and returns the filled
 * OutputPageSet instead of printing it, leaving rendering or transport to the caller;
 * MyPrintService, for one, serialises it to JSON.
 */
package com.vellelia.yigo.print;

import com.vellelia.yes.report.MidQueryProxy;
import com.vellelia.yes.report.ReportDataSource;
import com.vellelia.yes.report.fill.FillPolicy;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.tools.ve.VE;

public class PrintToModel {

	private DefaultContext context = null;
	private String formKey = null;
	private String reportKey = null;
	private Document document = null;
	private Paras paras = null;
	private boolean fillEmptyPrint = false;

	public PrintToModel(DefaultContext context, String formKey, String reportKey, Document document, Paras paras, boolean fillEmptyPrint) {
		this.context = context;
		this.formKey = formKey;
		this.reportKey = reportKey;
		this.document = document;
		this.paras = paras;
		this.fillEmptyPrint = fillEmptyPrint;
	}

	public OutputPageSet print() throws Throwable {
		OutputPageSet pageset = new OutputPageSet();
		VE _ve = this.context.getVE();
		MidQueryProxy queryProxy = new MidQueryProxy(this.context, this.formKey);
		ReportDataSource ds = new ReportDataSource(_ve, queryProxy, document, paras, this.formKey, null);
		IMetaFactory factory = _ve.getMetaFactory();
		// The report is found by form key and report key through the VE's meta factory;
		// MyPrintService passes the same key for both.
		MetaReport metaReport = factory.getReport("", this.formKey, this.reportKey);

		FillPolicy fp = new FillPolicy(metaReport, ds);
		// Each call builds a fresh page set, so repeated calls do not accumulate pages.
		fp.fill(pageset);

		return pageset;
	}
}
