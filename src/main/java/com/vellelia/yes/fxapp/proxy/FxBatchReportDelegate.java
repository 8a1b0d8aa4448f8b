/*
 * Gathers the pages of several reports into one page set and prints them together as a single job.
 * prepare shows the system print dialog. Only when the user confirms does it keep the chosen print
 * service and start an empty OutputPageSet. process then appends each report's pages, and finish
 * prints the whole set through ReportPrint. Because of this, prepare must run first and return
 * true before process or finish is called.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.fxapp.report.print.ReportPrint;
import com.vellelia.yes.report.IBatchReportDelegate;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yigo.tools.ve.VE;

import java.awt.print.PrinterJob;

import javax.print.PrintService;

public class FxBatchReportDelegate implements IBatchReportDelegate {
	private OutputPageSet pageSet = null;
	private PrintService printService = null;
	private boolean fillEmptyPrint = false;

	public FxBatchReportDelegate() {
	}

	public boolean prepare(VE ve) throws Throwable {
		PrinterJob printerJob = PrinterJob.getPrinterJob();
		boolean flag = printerJob.printDialog();
		if (flag) {
			this.printService = printerJob.getPrintService();
			this.pageSet = new OutputPageSet();
		}

		return flag;
	}

	public void process(VE ve, Long formID, int key, OutputPageSet outputPageSet) throws Throwable {
		this.pageSet.addAll(outputPageSet);
		// Each call overwrites the title, so the printed set carries the title of the last report
		// added.
		this.pageSet.setTitle(outputPageSet.getTitle());
	}

	public void finish(VE ve, String formKey) throws Throwable {
		FxReportResourceResolver resourceResolver = new FxReportResourceResolver(ve, formKey);
		ReportPrint reportPrint = new ReportPrint(resourceResolver, this.pageSet, this.fillEmptyPrint);
		reportPrint.print(this.printService);
	}

	public Object getResult() {
		return Boolean.TRUE;
	}
}
