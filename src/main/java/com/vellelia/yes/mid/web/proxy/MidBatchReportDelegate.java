/*
 * Gathers the pages produced for each item of a batch print into one OutputPageSet and, in finish,
 * renders them all into a single PDF under the webapp's Temp/Print/<yyyyMMdd> folder. The caller
 * is expected to call process once per item, then finish, then getResult. getResult returns the
 * path relative to the webapp root, and an empty string if finish has not run.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.report.IBatchReportDelegate;
import com.vellelia.yes.report.MidReportResourceResolver;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.report.output.pdfexport.PDFReportExport;
import com.vellelia.yes.report.output.pdfexport.PDFTransContext;
import com.vellelia.yes.report.output.pdfexport.PDFUnitTrans;
import com.vellelia.yes.report.output.transform.ReportTransform;
import com.vellelia.yigo.tools.ve.VE;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class MidBatchReportDelegate implements IBatchReportDelegate {

	private OutputPageSet pageSet = null;
	private boolean fillEmptyPrint = false;
	private String filePath = "";
	
	public MidBatchReportDelegate() {
		pageSet = new OutputPageSet();
	}
	
	@Override
	public boolean prepare(VE ve) throws Throwable {
		return true;
	}

	@Override
	public void process(VE ve, Long OID, int index, OutputPageSet pageSet) throws Throwable {
		this.pageSet.addAll(pageSet);
		// Each call overwrites the title, so the title of the last processed set is the one kept.
		this.pageSet.setTitle(pageSet.getTitle());
	}

	@Override
	public void finish(VE ve,String formKey) throws Throwable {
		String webappPath = SvrInfo.getWebappPath();
		Date curDateTime = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String date = dateFormat.format(curDateTime);
		filePath = "Temp" + File.separator + "Print" + File.separator + date;
		String path = webappPath + File.separator + filePath;
		File file = new File(path);
		file.mkdirs();
		// The formKey plus a random UUID keeps names unique within a day's folder, e.g.
		// Temp/Print/<date>/Bill<uuid>.pdf for formKey Bill.
		filePath = filePath + File.separator + formKey + UUID.randomUUID() + ".pdf";
		path = webappPath + File.separator + filePath;
		file = new File(path);

		PDFReportExport pdfExport = new PDFReportExport(new PDFUnitTrans());
		ReportTransform<PDFTransContext> reportTransform = new ReportTransform<PDFTransContext>(pdfExport);
		PDFTransContext c = new PDFTransContext(new MidReportResourceResolver(ve, formKey), path);
		c.setOnlyFillEmptyContent(fillEmptyPrint);
		// Exports from index 0 through size minus one, which covers every page collected by
		// process.
		reportTransform.export(c, this.pageSet, 0, this.pageSet.size() - 1);
		
	}

	@Override
	public Object getResult() {
		return filePath;
	}

}
