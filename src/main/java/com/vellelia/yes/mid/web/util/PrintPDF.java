/*
 * Renders report templates into PDF bytes held in memory. Each template is filled with data (from
 * a form document, a batch of primary keys, or a prepared grid section) into an OutputPageSet,
 * which is then exported through a PDF transform into a ByteArrayOutputStream. When several
 * templates are set, their per-template PDFs are merged into one stream by PdfUtil.compressPdf.
 * The static helpers split a "|"-separated report key string and load the matching templates,
 * throwing when none exist.
 */
package com.vellelia.yes.mid.web.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.report.MidBatchReportFill;
import com.vellelia.yes.report.MidQueryProxy;
import com.vellelia.yes.report.MidReportResourceResolver;
import com.vellelia.yes.report.ReportDataSource;
import com.vellelia.yes.report.fill.FillPolicy;
import com.vellelia.yes.report.gridreport.GridFillPageSplit;
import com.vellelia.yes.report.gridreport.GridReportProperty;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.report.output.OutputSection;
import com.vellelia.yes.report.print.pdfexport.PDFReportExport;
import com.vellelia.yes.report.print.pdfexport.PDFTransContext;
import com.vellelia.yes.report.print.pdfexport.PDFUnitTrans;
import com.vellelia.yes.report.print.transform.ReportTransform;
import com.vellelia.yes.automap.struct.AbstractRuntimeUIConfig;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class PrintPDF {
	
	/**
	 * Form key used for the data query, the table reload, and resolving report resources.
	 */
	private String formKey;
	
	/**
	 * One PDF is produced per entry, in list order.
	 */
	private List<MetaReport> metaReports;
	
	/**
	 * Forwarded to PDFTransContext.setOnlyFillEmptyContent for document and batch printing; grid
	 * printing does not use it.
	 */
	private boolean fillEmptyPrint = false;
	
	/**
	 * Forwarded to PrintUtil.checkTableReload when the document is prepared for filling.
	 */
	private boolean printSelect = false;

	public PrintPDF(String formKey, boolean fillEmptyPrint){
	    // Starts with an empty list, so the multi-report print methods return an empty stream
	    // unless templates are supplied.
	    this(formKey, new ArrayList<MetaReport>(), fillEmptyPrint);
	}
	
	public PrintPDF(String formKey, MetaReport metaReport, boolean fillEmptyPrint) {
		// Arrays.asList gives a fixed-size single-element list; printSelect stays false.
		this(formKey, Arrays.asList(metaReport), fillEmptyPrint);
	}
	
	public PrintPDF(String formKey, MetaReport metaReport, boolean fillEmptyPrint, boolean printSelect) {
		this(formKey, Arrays.asList(metaReport), fillEmptyPrint, printSelect);
	}
	
	public PrintPDF(String formKey, List<MetaReport> metaReports, boolean fillEmptyPrint){
		this.formKey = formKey;
		this.metaReports = metaReports;
		this.fillEmptyPrint = fillEmptyPrint;
	}
	
	public PrintPDF(String formKey, List<MetaReport> metaReports, boolean fillEmptyPrint, boolean printSelect){
		this.formKey = formKey;
		this.metaReports = metaReports;
		this.fillEmptyPrint = fillEmptyPrint;
		this.printSelect = printSelect;
	}
	
	public ByteArrayOutputStream printPDF(DefaultContext context, Document document) throws Throwable {
	    return printPDF(context, document, null);
	}
	
	public ByteArrayOutputStream printPDF(DefaultContext context, Document document,  AbstractRuntimeUIConfig uiConfig) throws Throwable {
		// Result rules: two or more streams are merged into a new stream, exactly one is returned
		// as is, and none gives an empty stream.
		List<ByteArrayOutputStream> streams = new ArrayList<ByteArrayOutputStream>();
		for (MetaReport metaReport : metaReports) {
			streams.add(printPDF(context, document, metaReport, uiConfig));
		}
		if (streams.size() > 1) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			PdfUtil.compressPdf(streams, bos);
			return bos;
		}
		if (streams.size() == 1) {
			return streams.get(0);
		}
		return new ByteArrayOutputStream();
	}
	
	public ByteArrayOutputStream printPDF(DefaultContext context, Document document, MetaReport metaReport, AbstractRuntimeUIConfig uiConfig) throws Throwable {
		OutputPageSet outputPageSet = new OutputPageSet();
		MidQueryProxy querySvr=new MidQueryProxy(context, formKey);

		// The document is passed through checkTableReload with printSelect before filling, and the
		// returned dbDoc, not the original, feeds the data source.
		Document dbDoc = PrintUtil.checkTableReload(formKey, document, context, printSelect);

		ReportDataSource dataSource = new ReportDataSource(context.getVE(), querySvr, dbDoc, context.getParas(), formKey, uiConfig);
		// The fill policy writes the filled pages into outputPageSet, which must happen before
		// export.
		FillPolicy fillPolicy = new FillPolicy(metaReport, dataSource, context.getParas());
		fillPolicy.fill(outputPageSet);
	    PDFReportExport pdfReportExport = new PDFReportExport(new PDFUnitTrans());
	    ReportTransform trans = new ReportTransform(pdfReportExport);
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    
	    PDFTransContext tContext = new PDFTransContext(new MidReportResourceResolver(context.getVE(), formKey), bos);
	    tContext.setOnlyFillEmptyContent(fillEmptyPrint);
	    
	    // Exports every page, from index 0 to size-1.
	    trans.export(tContext, outputPageSet, 0, outputPageSet.size()-1);
	    
	    return bos;
	}
	
	/**
	 * Same merging rules as printPDF, but each template is filled for the given primary keys.
	 */
	public ByteArrayOutputStream batchPrintPdf(DefaultContext context, LinkedList<Long> pks) throws Throwable {
		List<ByteArrayOutputStream> streams = new ArrayList<ByteArrayOutputStream>();
		for (MetaReport metaReport : metaReports) {
			streams.add(batchPrintPdf(context, pks, metaReport));
		}
		if (streams.size() > 1) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			PdfUtil.compressPdf(streams, bos);
			return bos;
		}
		if (streams.size() == 1) {
			return streams.get(0);
		}
		return new ByteArrayOutputStream();
	}
	
	public ByteArrayOutputStream batchPrintPdf(DefaultContext context, LinkedList<Long> pks, MetaReport metaReport) throws Throwable{
		// The batch filler builds the whole page set itself from the key list and the request
		// parameters.
		MidBatchReportFill batchReport = new MidBatchReportFill(context.getVE(), metaReport, formKey, pks, context.getParas());
		OutputPageSet outputSet = batchReport.fill(context);
		PDFReportExport pdfExport = new PDFReportExport(new PDFUnitTrans());
		ReportTransform trans = new ReportTransform(pdfExport);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		MidReportResourceResolver resourceResolver = new MidReportResourceResolver(context.getVE(), formKey);
		PDFTransContext tContext = new PDFTransContext(resourceResolver, bos);
	    tContext.setOnlyFillEmptyContent(fillEmptyPrint);
		trans.export(tContext, outputSet, 0, outputSet.size()-1);
		return bos;
	}

	/**
	 * Uses default grid report properties: the section is split vertically and then horizontally
	 * into pages, and all of them are exported.
	 */
	public ByteArrayOutputStream printGridPdf(DefaultContext context, OutputSection outputSection) throws Throwable {
		OutputPageSet outputPageSet = new OutputPageSet();
	    GridFillPageSplit splitRule = new GridFillPageSplit(new GridReportProperty(), outputSection);
	    splitRule.vertSplit(outputPageSet);
	    splitRule.horzSplit(outputPageSet);
	    PDFReportExport pdfReportExport = new PDFReportExport(new PDFUnitTrans());
	    ReportTransform trans = new ReportTransform(pdfReportExport);
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    PDFTransContext tContext = new PDFTransContext(new MidReportResourceResolver(context.getVE(), formKey), bos);
	    trans.export(tContext, outputPageSet, 0, outputPageSet.size()-1);
		return bos;
	}

	public static List<String> transReportKeyList(String reportKeyStr) {
		List<String> reportKeys = new ArrayList<String>();
		// For "A| B ||C" the pieces are trimmed and blank ones dropped, giving [A, B, C]; a string
		// without "|" becomes a one-element list, untrimmed.
		if (StringUtil.instr(reportKeyStr, "|", "")) {
			String[] srs = StringUtil.split(reportKeyStr, "|");
			for (String s : srs) {
				s = s.trim();
				if (!StringUtil.isBlankOrNull(s)) {
					reportKeys.add(s);
				}
			}
		} else {
			reportKeys.add(reportKeyStr);
		}
		return reportKeys;
	}
	
	public static List<MetaReport> getMetaReports(String formKey, List<String> reportKeys, DefaultContext context) throws Throwable {
		List<MetaReport> metaReports = GetMetaReportsUtil.getMetaReports(formKey, reportKeys, context);
		// An empty result throws MetaException NO_PRINT_TEMPLATE_DEFINED with a localized message
		// formatted with the form key, so callers always get at least one template.
		if (metaReports.size() == 0) {
			throw new MetaException(MetaException.NO_PRINT_TEMPLATE_DEFINED,
                    SimpleStringFormat.format(StringTable.getString(context.getEnv(), "", "NoPrintTemplateDefined"), formKey));
		}
		return metaReports;
	}
}
