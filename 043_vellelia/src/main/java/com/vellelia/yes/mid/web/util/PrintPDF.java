/*
 * Generates a PDF for one form's report and saves it under the web application's directory.
 * printPDF creates a dated folder and a unique file name, fills an OutputPageSet from the report
 * metadata through a data source built from the context and document, then exports every filled
 * page into that file. The form key and fill-empty flag given at construction are reused on every
 * call, and the method returns the file path relative to the web root.
 */
package com.vellelia.yes.mid.web.util;

import com.vellelia.yes.mid.base.SvrInfo;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class PrintPDF {

	/**
	 * Used by the query proxy, the data source and the resource resolver, and as the PDF file-name
	 * prefix.
	 */
	private String formKey;
	private MetaReport metaReport;
	//是否只将公式的值为空的单元格填充值 
	private boolean fillEmptyPrint = false;
	public PrintPDF(String formKey,MetaReport metaReport,boolean fillEmptyPrint) {
		this.formKey = formKey;
		this.metaReport = metaReport;
		this.fillEmptyPrint = fillEmptyPrint;
	}

	/**
	 * 生成PDF文件并保存至服务器文件系统中<br>
	 * 返回的PDF文件路径为网站相对路径
	 */
	
	@SuppressWarnings("resource")
	public String printPDF(DefaultContext context, Document doc) throws Throwable{
		String webappPath = SvrInfo.getWebappPath();
		//yyyyMMdd
		Date date   =new Date();    
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");    
		String dateStr  =sdf.format(date); 
		//相对路径
		String relativePath = "Temp" + File.separator + "Print" + File.separator + dateStr;
		String dirPath = webappPath + File.separator + relativePath;
		//创建目录
		File dir = new File(dirPath);
		dir.mkdirs();
		
		//相对路径
		relativePath = relativePath + File.separator + formKey + UUID.randomUUID() + ".pdf";
		String filePath = webappPath + File.separator + relativePath;

		File file = new File(filePath);
		
		//输出PDF的display
		OutputPageSet os = new OutputPageSet();
		//填充display
		MidQueryProxy queryPro = new MidQueryProxy(context, formKey);
		ReportDataSource dataSource = new ReportDataSource(context.getVE(), queryPro, doc, context.getParas(), formKey);
		FillPolicy ff = new FillPolicy(this.metaReport, dataSource);
		// Filling has to finish before the export, because the export range below is taken from
		// the filled page count.
		ff.fill(os);

		//导出设置
		PDFReportExport export = new PDFReportExport(new PDFUnitTrans());
		//转换
		ReportTransform trans = new ReportTransform(export);
		PDFTransContext resolver = new PDFTransContext(
				new MidReportResourceResolver(context.getVE(), this.formKey),filePath);
		//只输出公式填到表格中，输出时，输出公式计算的值为空的表格，不对模板上的静态值进行填充
		resolver.setOnlyFillEmptyContent(this.fillEmptyPrint);
		//导出
		trans.export(resolver, os, 0, os.size()-1);
		
		// Built with File.separator, so on a Windows host the returned relative path contains
		// backslashes.
		return relativePath;
	}
}
