/*
 * Prints a prepared report page set through Java printing. The constructor has a PrintPaperWorker
 * turn the OutputPageSet into papers, and that worker then supplies the paper count, size, title
 * and orientation. The entry points build either a PrinterJob with a Book of identical page
 * formats or a javax.print DocPrintJob. In both cases the printing system calls print(Graphics,
 * PageFormat, int) once per page, and that call wraps the Graphics2D in a G2dTransContext and runs
 * a ReportTransform with a G2dReportExport. PrintUnitTrans returns sizes unchanged, so worker
 * sizes are used directly as 1/72-inch units.
 */
package com.vellelia.yes.report.print;

import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.report.print.g2dexport.G2dReportExport;
import com.vellelia.yes.report.print.g2dexport.G2dTransContext;
import com.vellelia.yes.report.print.paper.IPrintPaper;
import com.vellelia.yes.report.print.paper.PrintPaperWorker;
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
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.event.PrintJobListener;

public class PrintImpl implements Printable
{
  private IResourceResolver resourceResolver = null;
  private PrintUnitTrans unitTrans = null;
  /**
   * Copied into each page's context as its only-fill-empty-content setting.
   */
  private boolean fillEmptyPrint = false;

  /**
   * Holds the papers built in the constructor; every print path reads its count, size, title and
   * orientation.
   */
  private PrintPaperWorker printWorker = null;

  public PrintImpl(IResourceResolver resourceResolver, OutputPageSet pageSet, boolean fillEmptyPrint)
  {
    this.resourceResolver = resourceResolver;
    this.printWorker = new PrintPaperWorker();
    this.printWorker.preparePapers(pageSet);
    this.unitTrans = new PrintUnitTrans();
    this.fillEmptyPrint = fillEmptyPrint;
  }

  /**
   * Called by the printing system for each page index from 0. Returns 1 (Printable.NO_SUCH_PAGE)
   * once the index reaches the paper count, and 0 (PAGE_EXISTS) after drawing; with 3 papers,
   * index 3 ends the job.
   */
  public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
    // Thread.interrupted also clears the flag, so an interrupt ends the job with a single
    // PrinterException.
    if (Thread.interrupted())
    {
      throw new PrinterException("Current thread interrupted.");
    }
    if (pageIndex >= this.printWorker.getPaperCount())
    {
      return 1;
    }
    IPrintPaper pageSet = this.printWorker.getPaper(pageIndex);
    Graphics2D g2d = (Graphics2D) g;
    // A new context and exporter for each page means no drawing state is carried between pages.
    G2dTransContext context = new G2dTransContext(this.resourceResolver, g2d);
    context.setOnlyFillEmptyContent(this.fillEmptyPrint);

    G2dReportExport report = new G2dReportExport(new PrintUnitTrans());

    ReportTransform transform = new ReportTransform(report);
    transform.export(context, pageSet);

    return 0;
  }

  public void print(PrintService printService)
    throws Throwable
  {
    PrinterJob printerJob = PrinterJob.getPrinterJob();
    printerJob.setPrintService(printService);

    // The imageable area is set to the whole sheet, so no margins are kept.
    PageFormat pageFormat = printerJob.defaultPage();
    Paper paper = pageFormat.getPaper();
    double width = this.unitTrans.transSize(this.printWorker.getPaperWidth());
    double height = this.unitTrans.transSize(this.printWorker.getPaperHeight());

    paper.setSize(width, height);
    paper.setImageableArea(0.0D, 0.0D, width, height);
    pageFormat.setPaper(paper);

    printerJob.setJobName(this.printWorker.getTitle());

    // Worker orientation 0 maps to PageFormat.PORTRAIT (1); any other value maps to LANDSCAPE (0).
    if (this.printWorker.getPaperOrientation() == 0)
    {
      pageFormat.setOrientation(1);
    }
    else
    {
      pageFormat.setOrientation(0);
    }

    Book book = new Book();
    // A single Book entry covers all papers, so every page shares one size and orientation.
    book.append(this, pageFormat, this.printWorker.getPaperCount());
    printerJob.setPageable(book);

    try {
      printerJob.print();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw e;
    }
  }

  /**
   * Uses the first service whose name matches printerName ignoring case; a null or empty name
   * skips the search. If nothing matches and printDefault is set, the default service is used;
   * otherwise null is passed on.
   */
  public void printImpl(String printerName, boolean printDefault)
    throws Throwable
  {
    PrintService printService = null;
    if ((printerName != null) && (!printerName.isEmpty()))
    {
      PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
      for (int i = 0; i < printServices.length; i++)
      {
        if (printerName.equalsIgnoreCase(printServices[i].getName()))
        {
          printService = printServices[i];
          break;
        }
      }
    }
    if ((printService == null) && (printDefault))
    {
      printService = PrintServiceLookup.lookupDefaultPrintService();
    }
    printImpl(printService);
  }

  /**
   * The SERVICE_FORMATTED.PRINTABLE flavor makes the service call print(Graphics, PageFormat, int)
   * on this object. printService must not be null.
   */
  public void printImpl2(PrintService printService, MediaSizeName paper, PrintJobListener printJobListener) throws Throwable
  {
    DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;

    DocPrintJob printJob = printService.createPrintJob();
    PrintRequestAttributeSet pars = new HashPrintRequestAttributeSet();
    float width = this.unitTrans.transSize(this.printWorker.getPaperWidth());
    float height = this.unitTrans.transSize(this.printWorker.getPaperHeight());

    if (this.printWorker.getPaperOrientation() == 0)
    {
      pars.add(OrientationRequested.PORTRAIT);
    }
    else
    {
      pars.add(OrientationRequested.LANDSCAPE);
    }

    pars.add(paper);
    // The area starts at 0,0. Sizes in 1/72 inch are divided by 72, and 25400 is
    // MediaPrintableArea.INCH; for example, 595 by 842 gives about 8.26 by 11.69 inches.
    pars.add(new MediaPrintableArea(0.0F, 0.0F, width / 72.0F, height / 72.0F, 25400));

    HashDocAttributeSet das = new HashDocAttributeSet();
    SimpleDoc doc = new SimpleDoc(this, flavor, das);
    printJob.addPrintJobListener(printJobListener);
    printJob.print(doc, pars);
  }

  /**
   * Uses the same page setup as print(PrintService), but sets the service after installing the
   * Book and lets exceptions pass without logging.
   */
  public void printImpl(PrintService printService) throws Throwable {
    PrinterJob printerJob = PrinterJob.getPrinterJob();

    PageFormat pageFormat = printerJob.defaultPage();
    Paper paper = pageFormat.getPaper();
    double width = this.unitTrans.transSize(this.printWorker.getPaperWidth());
    double height = this.unitTrans.transSize(this.printWorker.getPaperHeight());

    paper.setSize(width, height);
    paper.setImageableArea(0.0D, 0.0D, width, height);
    pageFormat.setPaper(paper);

    printerJob.setJobName(this.printWorker.getTitle());

    if (this.printWorker.getPaperOrientation() == 0)
    {
      pageFormat.setOrientation(1);
    }
    else
    {
      pageFormat.setOrientation(0);
    }

    Book book = new Book();
    book.append(this, pageFormat, this.printWorker.getPaperCount());
    printerJob.setPageable(book);

    printerJob.setPrintService(printService);

    printerJob.print();
  }
}
