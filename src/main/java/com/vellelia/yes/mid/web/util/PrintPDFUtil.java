/*
 * Exports an already filled OutputPageSet to a PDF in the web application's Temp/Print/yyyyMMdd
 * folder and returns that file's path relative to the web root. It follows the same directory,
 * naming and export steps as PrintPDF but leaves filling to the caller, so it needs only a VE and
 * a form key for resource resolution. The class holds no state between calls.
 */
package com.vellelia.yes.mid.web.util;

import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.report.MidReportResourceResolver;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.report.print.pdfexport.PDFReportExport;
import com.vellelia.yes.report.print.pdfexport.PDFTransContext;
import com.vellelia.yes.report.print.pdfexport.PDFUnitTrans;
import com.vellelia.yes.report.print.transform.ReportTransform;
import com.vellelia.yigo.tools.ve.VE;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class PrintPDFUtil {

	/**
	 * 生成PDF文件并保存至服务器文件系统中<br>
	 * 返回的PDF文件路径为网站相对路径
	 */
	@SuppressWarnings("resource")
	public String export(VE ve, String aFormKey, OutputPageSet aOps, String aFillEmptyExpr, boolean aOnlyFillEmptyContent)
			throws Throwable {
		String webappPath = SvrInfo.getWebappPath();
		// yyyyMMdd
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String dateStr = sdf.format(date);
		// 相对路径
		String relativePath = "Temp" + File.separator + "Print" + File.separator + dateStr;
		String dirPath = webappPath + File.separator + relativePath;
		// 创建目录
		File dir = new File(dirPath);
		dir.mkdirs();

		// 相对路径
		relativePath = relativePath + File.separator + aFormKey + UUID.randomUUID() + ".pdf";
		String filePath = webappPath + File.separator + relativePath;

		File file = new File(filePath);

		// 导出设置
		PDFReportExport export = new PDFReportExport(new PDFUnitTrans());
		// 转换
		ReportTransform trans = new ReportTransform(export);
		PDFTransContext resolver = new PDFTransContext(new MidReportResourceResolver(ve, aFormKey), filePath);
		// 只输出公式填到表格中，输出时，输出公式计算的值为空的表格，不对模板上的静态值进行填充
		resolver.setOnlyFillEmptyContent(aOnlyFillEmptyContent);
		// 导出
		trans.export(resolver, aOps, 0, aOps.size() - 1);

		return relativePath;
	}
}
