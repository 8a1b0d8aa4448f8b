/*
 * Fills a report for one document and prints it directly. The constructor only stores its inputs.
 * print builds a MidQueryProxy and a ReportDataSource from the context's VE, loads the MetaReport
 * by form key and report key, fills a new OutputPageSet through FillPolicy, and hands the pages to
 * PrintImpl with a resource resolver for the form. The paras reach only the data source, not
 * FillPolicy, and fillEmptyPrint is passed to PrintImpl unchanged.
 */
package com.vellelia.yigo.print;

import com.vellelia.yes.report.MidQueryProxy;
import com.vellelia.yes.report.MidReportResourceResolver;
import com.vellelia.yes.report.ReportDataSource;
import com.vellelia.yes.report.fill.FillPolicy;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.report.print.PrintImpl;
import com.vellelia.yes.automap.struct.AbstractRuntimeUIConfig;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.tools.ve.VE;

public class Print {

	private DefaultContext context = null;
	private String formKey = null;
	private String reportKey = null;
	private Document document = null;
	private Paras paras = null;
	private boolean fillEmptyPrint = false;

	public Print(DefaultContext context, String formKey, String reportKey, Document document, Paras paras, boolean fillEmptyPrint) {
		this.context = context;
		this.formKey = formKey;
		this.reportKey = reportKey;
		this.document = document;
		this.paras = paras;
		this.fillEmptyPrint = fillEmptyPrint;
	}

	public void print(String printerName, boolean silent, AbstractRuntimeUIConfig uiConfig) throws Throwable {
		OutputPageSet pageset = new OutputPageSet();
		VE _ve = this.context.getVE();
		MidQueryProxy queryProxy = new MidQueryProxy(this.context, this.formKey);
		// The UI config is forwarded to the data source here, while PrintToModel passes null.
		ReportDataSource ds = new ReportDataSource(_ve, queryProxy, document, paras, this.formKey, uiConfig);
		IMetaFactory factory = _ve.getMetaFactory();
		MetaReport metaReport = factory.getReport("", this.formKey, this.reportKey);
		FillPolicy fp = new FillPolicy(metaReport, ds);
		fp.fill(pageset);
		// 收集完报表数据后(单次查询，生成OutputPageSet模型)，打印

		MidReportResourceResolver reportResourceResolver = new MidReportResourceResolver(_ve, this.formKey);
		// Printing starts only after the fill has completed, so a fill failure throws before
		// anything reaches the printer.
		PrintImpl pi = new PrintImpl(reportResourceResolver, pageset, fillEmptyPrint);
		pi.printImpl(printerName, silent);
	}
}
