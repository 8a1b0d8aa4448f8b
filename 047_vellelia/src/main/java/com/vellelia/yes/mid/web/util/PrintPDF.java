/*
 * Renders print templates for a form into PDF bytes held in memory. Each MetaReport in the list is
 * filled into an OutputPageSet, either from one document or for a list of record oids, and then
 * exported through ReportTransform with a PDF exporter and an image resolver bound to the form
 * key. If there is more than one template, the per-template PDFs are joined by
 * PdfUtil.compressPdf. A single result is returned as is, and an empty list yields an empty
 * stream. Static helpers split a bar-separated key string and look those keys up as MetaReport
 * objects for the constructors.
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
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.util.DocumentUtil;
import com.vellelia.yigo.struct.document.Document;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 只打印pdf
 */
public class PrintPDF {
	
	/**
	 * Form key used by every fill and export: it scopes the query proxy, the document reload, the
	 * data source, the batch fill and the image resolver.
	 */
	private String formKey;
	/**
	 * Templates to render, in order; each yields its own PDF before any merge, and the list is set
	 * only by the constructors.
	 */
	private List<MetaReport> metaReports;
	/**
	 * Copied onto each PDFTransContext by the template-based methods; printGridPdf does not set
	 * it.
	 */
	private boolean fillEmptyPrint = false; // 是否空值打印，如果是分开打印，当前单次为true -> 为空的取得的内容也需要进行打印
	
	/**
	 * Starts with an empty template list, so both list-driven methods return an empty stream for
	 * this instance.
	 */
	public PrintPDF(String formKey, boolean fillEmptyPrint) {
		this(formKey, new ArrayList<MetaReport>(), fillEmptyPrint);
	}
	
	/**
	 * A one-element fixed-size list, so output is that template's PDF with no merge step.
	 */
	public PrintPDF(String formKey, MetaReport report, boolean fillEmptyPrint) {
		this(formKey, Arrays.asList(report), fillEmptyPrint);
	}
	
	public PrintPDF(String formKey, List<MetaReport> metaReports, boolean fillEmptyPrint) {
		this.formKey = formKey;
		this.metaReports = metaReports;
		this.fillEmptyPrint = fillEmptyPrint;
	}
	
	public ByteArrayOutputStream printPDF(DefaultContext context, Document doc) throws Throwable {
		return this.printPDF(context, doc, null);
	}
	
	/**
	 * Config is passed to each fill's data source; the two-argument overload passes null. With
	 * three templates, three streams are built in list order and merged into one PDF whose pages
	 * keep that order.
	 */
	public ByteArrayOutputStream printPDF(DefaultContext context, Document doc, AbstractRuntimeUIConfig config) throws Throwable {
		List<ByteArrayOutputStream> fileStream = new ArrayList<ByteArrayOutputStream>();

		// 先通过模板的outputPage信息生成OutputPageSet
		for (MetaReport metaReport : this.metaReports) {
			ByteArrayOutputStream tempOs = this.printPDF(context, doc, metaReport, config);
			fileStream.add(tempOs);
		}

		// 如果模板个数大于1，说明需要压缩PDF文件
		if (fileStream.size() > 1) {
			ByteArrayOutputStream compresedStream = new ByteArrayOutputStream();
			PdfUtil.compressPdf(fileStream, compresedStream);
			return compresedStream;
		} else if (fileStream.size() == 1) {
			return fileStream.get(0);
		}

		// Reached only when the template list is empty.
		return new ByteArrayOutputStream();
	}
	
	public ByteArrayOutputStream printPDF(DefaultContext context, Document document, MetaReport metaReport, AbstractRuntimeUIConfig config) throws Throwable {
		OutputPageSet outputPageSet = new OutputPageSet();
		// 通过打印模板的配置信息进行模板填充
		MidQueryProxy queryProxy = new MidQueryProxy(context, formKey);
		// The fill reads this reloaded document, not the one passed in.
		Document doc = DocumentUtil.reloadDocumentIgnorePagination(formKey, document, context);
		ReportDataSource dataSource = new ReportDataSource(context.getVE(), queryProxy, doc, context.getParas(), formKey, config);
		FillPolicy fillPolicy = new FillPolicy(metaReport, dataSource, context.getParas());
		// The fill populates outputPageSet, and the export below depends on its size afterwards.
		fillPolicy.fill(outputPageSet);

		// pdf的单位转换器
		PDFUnitTrans transform = new PDFUnitTrans();
		PDFReportExport export = new PDFReportExport(transform);
		ReportTransform reportTransform = new ReportTransform(export);

		// 图片的查找器
		MidReportResourceResolver imgResolver = new MidReportResourceResolver(context.getVE(), formKey);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		PDFTransContext transContext = new PDFTransContext(imgResolver, os);
		transContext.setOnlyFillEmptyContent(this.fillEmptyPrint);
		// Exports the inclusive range 0 to size()-1, which covers every page the fill produced.
		reportTransform.export(transContext, outputPageSet, 0, outputPageSet.size() - 1);
		
		return os;
	}
	
	/**
	 * Same aggregation as printPDF, but each template is filled for all oids in oidList through
	 * the batch path.
	 */
	public ByteArrayOutputStream batchPrintPdf(DefaultContext context, LinkedList<Long> oidList) throws Throwable {
		List<ByteArrayOutputStream> fileStream = new ArrayList<ByteArrayOutputStream>();

		// 先通过模板的outputPage信息生成OutputPageSet
		for (MetaReport metaReport : this.metaReports) {
			ByteArrayOutputStream tempOs = this.batchPrintPdf(context, oidList, metaReport);
			fileStream.add(tempOs);
		}

		// 如果模板个数大于1，说明需要压缩PDF文件
		if (fileStream.size() > 1) {
			ByteArrayOutputStream compresedStream = new ByteArrayOutputStream();
			PdfUtil.compressPdf(fileStream, compresedStream);
			return compresedStream;
		} else if (fileStream.size() == 1) {
			return fileStream.get(0);
		}

		return new ByteArrayOutputStream();
	}
	
	public ByteArrayOutputStream batchPrintPdf(DefaultContext context, LinkedList<Long> oidList, MetaReport metaReport) throws Throwable {
		MidBatchReportFill batchReportFill = new MidBatchReportFill(context.getVE(), metaReport, formKey, oidList, context.getParas());
		// The batch fill builds and returns the page set itself, rather than filling one created
		// here.
		OutputPageSet outputPageSet = batchReportFill.fill(context);
		//region PDFData输出
		PDFUnitTrans transform = new PDFUnitTrans();
		PDFReportExport export = new PDFReportExport(transform);
		ReportTransform reportTransform = new ReportTransform(export);
		
		MidReportResourceResolver imgResolver = new MidReportResourceResolver(context.getVE(), formKey);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		PDFTransContext transContext = new PDFTransContext(imgResolver, os);
		transContext.setOnlyFillEmptyContent(this.fillEmptyPrint);
		reportTransform.export(transContext, outputPageSet, 0, outputPageSet.size() - 1);
		//endregion
		return os;
	}
	
	/**
	 * 输出grid格式的pdf
	 * 
	 * @param context
	 * @param section
	 * @return
	 * @throws Throwable
	 */
	public ByteArrayOutputStream printGridPdf(DefaultContext context, OutputSection section) throws Throwable {
		// Pages come from an already built section instead of a template fill: a vertical split
		// first, then a horizontal one, with a default GridReportProperty.
		OutputPageSet outputPageSet = new OutputPageSet();
		GridFillPageSplit pageSplit = new GridFillPageSplit(new GridReportProperty(), section);
		pageSplit.vertSplit(outputPageSet);
		pageSplit.horzSplit(outputPageSet);

		PDFUnitTrans transform = new PDFUnitTrans();
		PDFReportExport export = new PDFReportExport(transform);
		ReportTransform reportTransform = new ReportTransform(export);

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		MidReportResourceResolver imgResolver = new MidReportResourceResolver(context.getVE(), this.formKey);
		PDFTransContext transContext = new PDFTransContext(imgResolver, os);
		reportTransform.export(transContext, outputPageSet, 0, outputPageSet.size() - 1);
		return os;
	}
	
	/**
	 * 将传过来的使用竖线分割的报表标识序列转化为list集合
	 * 
	 * @param reportKeys
	 * @return
	 */
	public static List<String> transReportKeyList(String reportKeys) {
		ArrayList<String> reportKeyArr = new ArrayList<String>();
		// A string containing a bar is split, each piece is trimmed and blank pieces are dropped,
		// so "a| b ||c" gives [a, b, c]; a string without a bar is kept whole and untrimmed.
		if (StringUtil.instr(reportKeys, "|", "")) {
			for (String reportKey : StringUtil.split(reportKeys, "|")) {
				reportKey = reportKey.trim();
				if (!StringUtil.isBlankOrNull(reportKey)) {
					reportKeyArr.add(reportKey);
				}
			}
		} else {
			reportKeyArr.add(reportKeys);
		}
		return reportKeyArr;
	}
	
	/**
	 * A key whose lookup throws is printed and skipped, so keys [a, b] with b failing give [a].
	 * Only an empty result, including one from an empty key list, raises MetaException 87 with the
	 * localized NoPrintTemplateDefined text formatted with formKey.
	 */
	public static List<MetaReport> getMetaReports(String formKey, List<String> reportKeys, DefaultContext context) {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		ArrayList<MetaReport> metaReports = new ArrayList<MetaReport>();
		for (String reportKey : reportKeys) {
			try {
				metaReports.add(metaFactory.getReport("", formKey, reportKey));
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
		}
		if (metaReports.size() == 0) {
			throw new MetaException(87, SimpleStringFormat.format(StringTable.getString(context.getEnv(), "", "NoPrintTemplateDefined"), formKey));
		}

		return metaReports;
	}
}
