/*
 * Drives PDF output through JasperReports. It owns one page, section, cell and embed exporter,
 * with the page and cell exporters sharing the given unit translator, and it accumulates pages
 * into a single JasperPrint. For each paper, preparePaper must be called before that paper's
 * contents are exported, since it appends a fresh page and makes it the context's current page.
 * export is called last and writes the whole document. The JasperPrint is created on the first
 * paper only and kept in a field, so one instance yields one PDF whose page size comes from that
 * first paper.
 */
package com.vellelia.yes.report.print.pdfexport;

import com.vellelia.yes.report.print.IUnitTrans;
import com.vellelia.yes.report.print.paper.IPrintPaper;
import com.vellelia.yes.report.print.transform.ICellExport;
import com.vellelia.yes.report.print.transform.IEmbedExport;
import com.vellelia.yes.report.print.transform.IPageExport;
import com.vellelia.yes.report.print.transform.IReportExport;
import com.vellelia.yes.report.print.transform.ISectionExport;
import com.vellelia.yes.report.print.transform.ITransformContext;

import java.io.OutputStream;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.base.JRBasePrintPage;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimplePdfReportConfiguration;

public class PDFReportExport implements IReportExport<PDFTransContext> {

    private IPDFUnitTrans unitTrans = null;
    private IPageExport<PDFTransContext> pageExport = null;
    private ISectionExport sectionExport = null;
    private ICellExport<PDFTransContext> cellExport = null;
    private IEmbedExport<PDFTransContext> embedExport = null;
    private JasperPrint jasperPrint = null;

    public PDFReportExport(IPDFUnitTrans unitTrans){
        this.unitTrans = unitTrans;
        pageExport = new PDFPageExport(unitTrans);
        sectionExport = new PDFSectionExport();
        cellExport = new PDFCellExport(unitTrans);
        embedExport = new PDFEmbedExport();
    }

    @Override
    public IUnitTrans getUnitTrans() {
        return unitTrans;
    }

    @Override
    public void preparePaper(PDFTransContext transCtx,int paperIndex, IPrintPaper paper) {
        // Page size is set once, from the first paper, and later papers reuse it. Orientation 0
        // keeps width by height and any other value swaps them, so a 595 by 842 paper with
        // orientation 1 gives a page 842 wide and 595 high.
        if( jasperPrint == null ){
            jasperPrint = new JasperPrint();
            jasperPrint.setName("JasperPrint");
            int width = paper.getWidth();
            int height = paper.getHeight();
            if( paper.getOrientation() == 0 ){
                jasperPrint.setPageWidth(width);
                jasperPrint.setPageHeight(height);
            }else{
                jasperPrint.setPageWidth(height);
                jasperPrint.setPageHeight(width);
            }
            transCtx.setJasperPrint(jasperPrint);
        }
        // Every paper, the first included, gets its own new page, and the context now points at it
        // so cell and embed exports land there.
        JRBasePrintPage page = new JRBasePrintPage();
        transCtx.setPage(page);
        jasperPrint.addPage(page);
    }

    @Override
    public void export(ITransformContext transformContext) throws Throwable {
        // The context must be a PDFTransContext; any other type fails this cast with a
        // ClassCastException.
        PDFTransContext pdfTransCtx = (PDFTransContext)transformContext;
        OutputStream out = pdfTransCtx.getOutPutStream();
        JRPdfExporter pdfExporter = new JRPdfExporter();
        SimplePdfReportConfiguration jrConfig = new SimplePdfReportConfiguration();
        pdfExporter.setExporterInput(new SimpleExporterInput(jasperPrint));
        // A context made with a path writes the file, which the exporter closes when done.
        String path = pdfTransCtx.getPath();
        pdfExporter.setExporterOutput(path != null ? new SimpleOutputStreamExporterOutput(path) : new SimpleOutputStreamExporterOutput(out));
        jrConfig.setForceSvgShapes(Boolean.FALSE);
        pdfExporter.setConfiguration(jrConfig);
        // Writes every page added by preparePaper in one pass; exceptions from the exporter
        // propagate to the caller.
        pdfExporter.exportReport();
    }

    @Override
    public IPageExport<PDFTransContext> getPageExport() {
        return pageExport;
    }

    @Override
    public ISectionExport getSectionExport() {
        return sectionExport;
    }

    @Override
    public ICellExport<PDFTransContext> getCellExport() {
        return cellExport;
    }

    @Override
    public IEmbedExport<PDFTransContext> getEmbedExport() {
        return embedExport;
    }

}
