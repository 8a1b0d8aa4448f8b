/*
 * Sends an OutputPageSet to a Java printer job. Both public print methods build one PageFormat
 * from the first page only: its size is converted with PrintUnitTrans, there are no margins, and
 * the first page's orientation is used. They then append this object to a Book once for every
 * page. The printer job then calls print(Graphics, PageFormat, int) for each page index, and that
 * method renders a single page through the same G2D export path the preview uses. The two public
 * methods differ only in how the print service is chosen.
 */
package com.vellelia.yes.fxapp.report.print;

import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.report.print.PrintUnitTrans;
import com.vellelia.yes.report.print.g2dexport.G2dReportExport;
import com.vellelia.yes.report.print.g2dexport.G2dTransContext;
import com.vellelia.yes.report.print.paper.PrintPaper;
import com.vellelia.yes.report.print.transform.ReportTransform;
import com.vellelia.yigo.report.delegate.IResourceResolver;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

public class ReportPrint implements Printable {
	public ReportPrint(IResourceResolver resourceResolver, OutputPageSet pageSet, boolean fillEmptyPrint) {
		this.resourceResolver = resourceResolver;
		this.pageSet = pageSet;
		this.unitTrans = new PrintUnitTrans();
		this.fillEmptyPrint = fillEmptyPrint;
	}
	
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		if (Thread.interrupted()) {
            throw new PrinterException("Current thread interrupted.");
        }
		
		if (pageIndex >= this.pageSet.size()) {
			return Printable.NO_SUCH_PAGE;
		}
		
		OutputPage page = this.pageSet.get(pageIndex);
		
		Graphics2D g2d = (Graphics2D)graphics;
	    G2dTransContext context = new G2dTransContext(this.resourceResolver, g2d);	    
	    context.setOnlyFillEmptyContent(this.fillEmptyPrint);
	    
	    
	    // Drawing uses PrintUnitTrans, like the paper size, rather than the G2DUnitTrans the
	    // screen preview uses, so the content lines up with the paper set up below.
	    G2dReportExport export = new G2dReportExport(new PrintUnitTrans());
	    ReportTransform<G2dTransContext> transform = new ReportTransform<>(export);

	    PrintPaper paper = new PrintPaper();
	    paper.add(page);
	    transform.export(context, paper);		
		
		return Printable.PAGE_EXISTS;
	}
	
	/**
	 * Prints straight to the given service without a dialog. pageSet.get(0) needs at least one
	 * page, and every page is printed with the first page's size and orientation.
	 */
	public void print(PrintService ps) throws Throwable {
		PrinterJob printJob = PrinterJob.getPrinterJob();
        printJob.setPrintService(ps);
        PageFormat pageFormat = printJob.defaultPage();
        Paper paper = pageFormat.getPaper();
        
        OutputPage page = this.pageSet.get(0);
		
		// 设置宽高
		double paperWidth = this.unitTrans.transSize(page.getPageWidth());
		double paperHeight = this.unitTrans.transSize(page.getPageHeight());
		
		paper.setSize(paperWidth, paperHeight);
		// 设置边界
		paper.setImageableArea(0, 0, paperWidth, paperHeight);
		pageFormat.setPaper(paper);
		printJob.setJobName(this.pageSet.getTitle());
        
		// 设置页面方向
        if (page.getPaperOrientation() == 0) {
            pageFormat.setOrientation(PageFormat.PORTRAIT);
        } else {
            pageFormat.setOrientation(PageFormat.LANDSCAPE);
        }
        
        Book book = new Book();
		// A single Book entry covers pageSet.size() pages with the same format. The job asks for
		// indices 0 to size - 1.
		book.append(this, pageFormat, pageSet.size());
		
        printJob.setPageable(book);
        
        try {
            printJob.print();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        } 
	}
	
	/**
	 * Service choice happens only when showPrinterDlg is true. defaultPS preselects the default
	 * service, and a non-empty name replaces it when a matching service is found. With no service
	 * chosen the dialog opens, and cancelling it prints nothing. With showPrinterDlg false the job
	 * prints at once on its current service. For example, true, false, "" opens the dialog.
	 */
	public void print(boolean showPrinterDlg, boolean defaultPS, String printService) throws Throwable {
		PrinterJob printJob = PrinterJob.getPrinterJob();
        
        PageFormat pageFormat = printJob.defaultPage();
        Paper paper = pageFormat.getPaper();
        
        OutputPage page = this.pageSet.get(0);
		
		// 设置宽高
		double paperWidth = this.unitTrans.transSize(page.getPageWidth());
		double paperHeight = this.unitTrans.transSize(page.getPageHeight());
		
		paper.setSize(paperWidth, paperHeight);
		// 设置边界
		paper.setImageableArea(0, 0, paperWidth, paperHeight);
		pageFormat.setPaper(paper);
		printJob.setJobName(this.pageSet.getTitle());
        
		// 设置页面方向
        if (page.getPaperOrientation() == 0) {
            pageFormat.setOrientation(PageFormat.PORTRAIT);
        } else {
            pageFormat.setOrientation(PageFormat.LANDSCAPE);
        }
        
        Book book = new Book();
		book.append(this, pageFormat, pageSet.size());
		
        printJob.setPageable(book);
        
        try {
        	if (showPrinterDlg) {
                PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
                DocFlavor flavor = DocFlavor.BYTE_ARRAY.PNG;
	            PrintService ps = null;
	            if (defaultPS) {
	            	ps = PrintServiceLookup.lookupDefaultPrintService();
	            }
	            if (printService != null && !printService.isEmpty()) {
		            // Only services that accept PNG byte arrays are searched. If the name matches
		            // none of them, ps stays the default service or null.
		            PrintService[] prints = PrintServiceLookup.lookupPrintServices(flavor, pras);
		            for (int i = 0; i < prints.length; i++) {
		                if (printService.equals(prints[i].getName())) {
		                	ps = prints[i];
		                	break;
		                }
		            }
	            }
	            if (ps != null) {
	            	printJob.setPrintService(ps);
	            	printJob.print();
	            }
	            else if (printJob.printDialog()) {
	            	printJob.print();
	            } 
            }
        	else {
        		printJob.print();
        	}
        } catch (Exception ex) {
        	ex.printStackTrace();
        	throw ex;
        }
	}
	
	private IResourceResolver resourceResolver = null;		// 报表打印解析器
	private OutputPageSet pageSet = null;					// 打印页集合
	/**
	 * Used here only to convert the first page's size into paper dimensions.
	 */
	private PrintUnitTrans unitTrans = null;				// 单位转换
	private boolean fillEmptyPrint = false;
}
