/*
 * Writes POI workbooks to disk or memory and wraps the bytes in FileData. It also copies a file to
 * a new path and builds export file names from an export name or a template name.
 * convertWorkbookToFileData and convertCsvToFileData join a chosen name and suffix, then hand off
 * to XlsxToFileDataUtil or Csv2FileDataUtil.
 */
package com.vellelia.yes.excel.utils;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.struct.filedata.FileData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.poi.ss.usermodel.Workbook;

public class ExcelFileUtil {

	/**
	 * 下载文件
	 * 
	 * @param source
	 *            原文件路径
	 * @param destination
	 *            目标文件路径
	 * @param copyAllow
	 *            未使用，复制后原文件总会被删除
	 * @return boolean
	 */
	public static boolean downLoadFile(String source, String destination, String copyAllow) throws Exception {
		File f1 = new File(source);
		File f2 = new File(destination);
		if (!f1.exists()) {
			// A missing source is the only case that returns false. Stream errors are thrown to
			// the caller.
			return false;
		}
		if (!f2.exists()) {
			f2.createNewFile();
		}
		FileInputStream fin = new FileInputStream(f1);
		FileOutputStream fou = new FileOutputStream(f2);
		// Copies in chunks of up to 1024 bytes, writing only the len bytes each read returned.
		byte tem[] = new byte[1024];
		int len = fin.read(tem);
		while (len != -1) {
			fou.write(tem, 0, len);
			len = fin.read(tem);
		}
		fin.close();
		fou.close();
		f1.delete();
		return true;
	}

	public static FileData writeExcel(Workbook wb, String path) throws Throwable {
		return writeExcel(wb, path, true);
	}

	public static FileData writeExcel(Workbook wb, String path, boolean needAutoClose) throws Throwable {
		FileData fileData = null;
		FileOutputStream output = null;
		FileInputStream input = null;
		// The extension check is case-sensitive: "out/report" becomes "out/report.xlsx", and
		// "a.XLSX" becomes "a.XLSX.xlsx".
		if ((!path.trim().endsWith(".xlsx")) && (!path.trim().endsWith(".xls"))) {
			path = (path + ".xlsx").trim();
		}
		File f = new File(path);
		try {
			// Parent folders are created first so that opening the output stream does not fail on
			// a missing directory.
			File dir = f.getParentFile();
			if (dir != null) {
				dir.mkdirs();
			}
			output = new FileOutputStream(path);
			wb.write(output);
			output.flush();
			input = new FileInputStream(path);
			// The array is sized from available() after the flush, then filled one byte at a time
			// from a second stream on the same file.
			byte[] bt = new byte[input.available()];

			int i = 0;
			int read = input.read();
			while (read != -1) {
				bt[i] = (byte) read;
				i++;
				read = input.read();
			}

			fileData = new FileData();
			fileData.setData(bt);
			fileData.setFileName(path);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// With needAutoClose false, neither the workbook nor either stream is closed here.
			if ((needAutoClose) && (wb != null)) {
				wb.close();
			}
			if ((needAutoClose) && (output != null)) {
				output.close();
			}
			if ((needAutoClose) && (input != null)) {
				input.close();
			}
		}
		return fileData;
	}

	/**
	 * Uses the template name unless StringUtil.isBlankOrStrNull rejects it. Example: expName
	 * "Orders" with a blank template name and the suffix ".csv" gives "Orders.csv".
	 */
	public static String getExportFileName(String expName, String expNameByTemp, String subffix) {
		String fileName = "";
		if (StringUtil.isBlankOrStrNull(expNameByTemp)) {
			fileName = expName;
		} else {
			fileName = expNameByTemp;
		}
		return fileName = fileName + subffix;
	}

	public static FileData convertWorkbookToFileData(String expName, String expNameByTemp, Workbook wb)
			throws Throwable {
		XlsxToFileDataUtil util = new XlsxToFileDataUtil();
		// XlsxToFileDataUtil closes the workbook after writing it.
		return util.convertToFileData(getExportFileName(expName, expNameByTemp, ".xlsx"), wb);
	}

	public static FileData convertCsvToFileData(String expName, String expNameByTemp, File csv) throws Throwable {
		Csv2FileDataUtil util = new Csv2FileDataUtil();
		return util.convertToFileData(getExportFileName(expName, expNameByTemp, ".csv"), csv);
	}
}
