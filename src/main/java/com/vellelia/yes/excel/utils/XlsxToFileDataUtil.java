/*
 * Serializes a POI workbook into an in-memory byte array and wraps it, under the given name, in a
 * FileData. The finally block closes the workbook even when writing fails, so callers cannot use
 * it afterwards.
 */
package com.vellelia.yes.excel.utils;

import com.vellelia.yes.struct.filedata.FileData;

import java.io.ByteArrayOutputStream;

import org.apache.poi.ss.usermodel.Workbook;

public class XlsxToFileDataUtil {

	public FileData convertToFileData(String fileName, Workbook xlsxWorkbook) throws Throwable {
		ByteArrayOutputStream byteStream = null;

		try {
			byteStream = new ByteArrayOutputStream();
			xlsxWorkbook.write(byteStream);

			FileData fileData = new FileData();
			fileData.setData(byteStream.toByteArray());
			fileData.setFileName(fileName);
			return fileData;
		} finally {
			if (byteStream != null) {
				byteStream.close();
			}
			if (xlsxWorkbook != null) {
				xlsxWorkbook.close();
			}
		}
	}
}
