package com.vellelia.yes.report.output.pdfexport;

import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.transform.ICellExport;
import com.vellelia.yes.report.output.transform.IEmbedExport;
import com.vellelia.yes.report.output.transform.IPageExport;
import com.vellelia.yes.report.output.transform.IReportExport;
import com.vellelia.yes.report.output.transform.ISectionExport;
import com.vellelia.yes.report.output.transform.ITransformContext;
import com.vellelia.yes.report.output.transform.IUnitTrans;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.base.JRBasePrintPage;
import net.sf.jasperreports.engine.export.JRPdfExporter;

/**
 * Drives PDF output through JasperReports. It builds the page, section and cell exporters around
 * one unit translator, collects pages into a single JasperPrint and writes that print as a PDF
 * file. preparePage must run before each page's content is exported, because it sets the page the
 * other exporters write into, and export runs last.
 */
public class PDFReportExport implements IReportExport<PDFTransContext> {
	private IPDFUnitTrans unitTrans = null;
	private IPageExport<PDFTransContext> pageExport = null;
	private ISectionExport sectionExport = null;
	private ICellExport<PDFTransContext> cellExport = null;
	private IEmbedExport<PDFTransContext> embedExport = null;
	private JasperPrint jasperPrint = null;

	public PDFReportExport(IPDFUnitTrans unitTrans) {
		super();
		this.unitTrans = unitTrans;
		this.pageExport = new PDFPageExport(unitTrans);
		this.sectionExport = new PDFSectionExport();
		this.cellExport = new PDFCellExport(unitTrans);
		this.embedExport = new PDFEmbedExport();
	}

	@Override
	public IUnitTrans getUnitTrans() {
		return this.unitTrans;
	}

	@Override
	public void preparePage(PDFTransContext context, int pageIndex, OutputPage page) {
		// The print is created on the first page only and sized from that page's width and height.
		// Later pages reuse it, so their own sizes are not applied.
		if (jasperPrint == null) {
			jasperPrint = new JasperPrint();
			jasperPrint.setName("JasperPrint");

			int pageWidth = page.getPageWidth(), pageHeight = page.getPageHeight();
			jasperPrint.setPageWidth(pageWidth);
			jasperPrint.setPageHeight(pageHeight);

			context.setJasperPrint(jasperPrint);
		}

		// Each call appends a new page and makes it the context's current page. The print is never
		// reset, so this instance keeps adding pages to the same print on every call.
		JRBasePrintPage jasperPage = new JRBasePrintPage();
		context.setPage(jasperPage);
		jasperPrint.addPage(jasperPage);
	}

	@Override
	public void export(ITransformContext transformContext) throws Throwable {
		PDFTransContext context = (PDFTransContext) transformContext;
		String path = context.getPath();

		JRPdfExporter exporter = new JRPdfExporter();
		exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		// The file is written to the path that was given to the context's constructor.
		exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, path);
		exporter.exportReport();
	}

	@Override
	public IPageExport<PDFTransContext> getPageExport() {
		return this.pageExport;
	}

	@Override
	public ISectionExport getSectionExport() {
		return this.sectionExport;
	}

	@Override
	public ICellExport<PDFTransContext> getCellExport() {
		return this.cellExport;
	}

	@Override
	public IEmbedExport<PDFTransContext> getEmbedExport() {
		return null;
	}
}
