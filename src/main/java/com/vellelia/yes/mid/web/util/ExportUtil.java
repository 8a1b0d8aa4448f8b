/*
 * Renders a report to PDF on the given output stream. The context's parameters and the document
 * feed a data source, the report is filled into an output page set, and a PDF transform then
 * writes those pages. Filling must finish before export, because the exported page range is read
 * from the filled set's size.
 */
package com.vellelia.yes.mid.web.util;

import com.vellelia.yes.report.MidQueryProxy;
import com.vellelia.yes.report.MidReportResourceResolver;
import com.vellelia.yes.report.ReportDataSource;
import com.vellelia.yes.report.fill.FillPolicy;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.report.print.pdfexport.PDFReportExport;
import com.vellelia.yes.report.print.pdfexport.PDFTransContext;
import com.vellelia.yes.report.print.pdfexport.PDFUnitTrans;
import com.vellelia.yes.report.print.transform.ReportTransform;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

import java.io.OutputStream;

public class ExportUtil {
	public static void export(DefaultContext context, Document document, MetaReport report, OutputStream os, String documentKey,boolean onlyFillEmptyContent, int mode) throws Throwable {
		OutputPageSet opSet = new OutputPageSet();
		MidQueryProxy queryProxy = new MidQueryProxy(context,documentKey);
		ReportDataSource ds = new ReportDataSource(context.getVE(),queryProxy,document,context.getParas(),documentKey,null);
		FillPolicy fp = new FillPolicy(report,ds,context.getParas());
		// Fills the report's pages into opSet, which is still empty up to this call.
		fp.fill(opSet);
		PDFReportExport export = new PDFReportExport(new PDFUnitTrans());
		ReportTransform rt = new ReportTransform(export);
		PDFTransContext transContext = new PDFTransContext(new MidReportResourceResolver(context.getVE(), documentKey, report.getProjectKey()), os);
		transContext.setOnlyFillEmptyContent(onlyFillEmptyContent);
	   	// Pages 0 to size() - 1 cover every filled page; with three pages the range is 0 to 2.
	   	rt.export(transContext, opSet , 0 , opSet.size() - 1,mode);
	}
}
