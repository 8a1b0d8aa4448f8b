/*
 * Collects the pages of a batch report into one page set and sends it to a printer the user picks.
 * prepare shows the print dialog. If the user accepts, it keeps the chosen print service and
 * starts an empty page set. Each process call then appends one record's pages. finish prints the
 * collected pages. prepare must succeed before process or finish, because pageSet and service stay
 * null until it does.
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
	private PrintService service = null;
	private boolean fillEmptyPrint = false;
	
	@Override
	public boolean prepare(VE ve) throws Throwable {
		PrinterJob printJob = PrinterJob.getPrinterJob();
		boolean result = printJob.printDialog();
		if (result) {
			service = printJob.getPrintService();
			pageSet = new OutputPageSet();
		}
		return result;
	}

	@Override
	public void process(VE ve, Long OID, int index, OutputPageSet pageSet) throws Throwable {
		// Pages build up across calls in call order, but the title is overwritten each time, so
		// the printed title comes from the last record.
		this.pageSet.addAll(pageSet);
		this.pageSet.setTitle(pageSet.getTitle());
	}

	@Override
	public void finish(VE ve, String formKey) throws Throwable {
		// fillEmptyPrint is never assigned in this class, so it is always false here.
		ReportPrint print = new ReportPrint(new FxReportResourceResolver(ve, formKey), this.pageSet, fillEmptyPrint);
		print.print(this.service);	
	}

	@Override
	public Object getResult() {
		return true;
	}

}
