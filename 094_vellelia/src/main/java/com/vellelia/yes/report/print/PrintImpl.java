/*
 * Prints a report's OutputPageSet through the Java 2D printing API. The PrintService entry points
 * size the paper from the first page and put the whole set into one Book, with this object as the
 * painter for every page. They then start the job. printImpl with a printer name first finds a
 * service by case-insensitive name, or falls back to the default service. The print system calls
 * print(Graphics, PageFormat, int) with each page index, and each call renders that page through a
 * fresh ReportTransform over a G2dReportExport drawing on the given Graphics2D.
 */
package com.vellelia.yes.report.print;

import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.report.output.g2dexport.G2dReportExport;
import com.vellelia.yes.report.output.g2dexport.G2dTransContext;
import com.vellelia.yes.report.output.transform.IResourceResolver;
import com.vellelia.yes.report.output.transform.PrintUnitTrans;
import com.vellelia.yes.report.output.transform.ReportTransform;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

public class PrintImpl implements Printable {

	private IResourceResolver resourceResolver = null;
	private OutputPageSet pageSet = null;
	private PrintUnitTrans unitTrans = null;
	/**
	 * Passed to each page's G2dTransContext as its only-fill-empty-content flag.
	 */
	private boolean fillEmptyPrint = false;

	public PrintImpl(IResourceResolver resourceResolver, OutputPageSet pageSet, boolean fillEmptyPrint) {
		this.resourceResolver = resourceResolver;
		this.pageSet = pageSet;
		this.unitTrans = new PrintUnitTrans();
		this.fillEmptyPrint = fillEmptyPrint;
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// Thread.interrupted clears the interrupt flag as it tests it, so the thrown
		// PrinterException is what ends the job and carries the interrupt.
		if (Thread.interrupted()) {
			throw new PrinterException("Current thread interrupted.");
		}
		// Guards indexes past the set's last page: with 10 pages, index 10 returns NO_SUCH_PAGE.
		if (pageIndex >= this.pageSet.size()) {
			return Printable.NO_SUCH_PAGE;
		}
		OutputPage page = this.pageSet.get(pageIndex);

		Graphics2D g2d = (Graphics2D) graphics; 
		G2dTransContext context = new G2dTransContext(this.resourceResolver, g2d);
		context.setOnlyFillEmptyContent(this.fillEmptyPrint);
		G2dReportExport export = new G2dReportExport(new PrintUnitTrans());
		ReportTransform<G2dTransContext> transform = new ReportTransform<G2dTransContext>(export);
		// Single-page export passes index -1 to preparePage, and a failure in the exporter's
		// finishing step is printed, not thrown, so PAGE_EXISTS is still returned.
		transform.export(context, page);

		return Printable.PAGE_EXISTS;
	}
	
	public void print(PrintService service) throws Throwable {
		PrinterJob printJob = PrinterJob.getPrinterJob();
		printJob.setPrintService(service);

		PageFormat pageFormat = printJob.defaultPage();
		Paper paper = pageFormat.getPaper();
		OutputPage page = this.pageSet.get(0);
		// Paper sizes are in 1/72 inch and PrintUnitTrans returns sizes unchanged, so the first
		// page's width and height are used as points for every page.
		double paperWidth = this.unitTrans.transSize(page.getPageWidth());
		double paperHeight = this.unitTrans.transSize(page.getPageHeight());

		paper.setSize(paperWidth, paperHeight);
		paper.setImageableArea(0.0, 0.0, paperWidth, paperHeight);
		pageFormat.setPaper(paper);

		printJob.setJobName(this.pageSet.getTitle());
		pageFormat.setOrientation(PageFormat.PORTRAIT);
		Book b = new Book();

		int pageNums = this.pageSet.size();
		// One Book entry covers every page in the set, all with this painter and this page format.
		b.append(this, pageFormat, pageNums);
		printJob.setPageable(b);

		try {
			printJob.print();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	public void printImpl(String printerName, boolean useDefault) throws Throwable {
		PrintService printService = null;

		if (printerName != null && printerName.isEmpty() == false) {
			PrintService[] prints = PrintServiceLookup.lookupPrintServices(null, null);
			for (int i = 0; i < prints.length; i++) {
				PrintService tmp = prints[i];
				if (printerName.equalsIgnoreCase(tmp.getName())) {
					printService = prints[i];
					break;
				}
			}
		}

		// Without a name match, the default service is used only when useDefault is true;
		// otherwise a null service is passed on.
		if ((printService == null) && (useDefault)) {
			printService = PrintServiceLookup.lookupDefaultPrintService();
		}
		
		this.printImpl(printService);
	}
	
	/**
	 * Builds the same job as print(PrintService), but sets the service after the Book and lets
	 * print errors pass up without printing them.
	 */
	public void printImpl(PrintService printService) throws Throwable {
		PrinterJob printJob = PrinterJob.getPrinterJob();

		PageFormat pageFormat = printJob.defaultPage();
		Paper paper = pageFormat.getPaper();
		OutputPage page = this.pageSet.get(0);
		double paperWidth = this.unitTrans.transSize(page.getPageWidth());
		double paperHeight = this.unitTrans.transSize(page.getPageHeight());

		paper.setSize(paperWidth, paperHeight);
		paper.setImageableArea(0.0, 0.0, paperWidth, paperHeight);
		pageFormat.setPaper(paper);

		printJob.setJobName(this.pageSet.getTitle());
		pageFormat.setOrientation(PageFormat.PORTRAIT);
		Book b = new Book();

		int pageNums = this.pageSet.size();
		b.append(this, pageFormat, pageNums);
		printJob.setPageable(b);
		
		printJob.setPrintService(printService);
		printJob.print();
	}	
}
