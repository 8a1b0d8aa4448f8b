/*
 * Reads a CSV file's bytes through FileUtil and wraps them, under the given file name, in a
 * FileData.
 */
package com.vellelia.yes.excel.utils;

import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.util.FileUtil;

import java.io.File;

public class Csv2FileDataUtil {

	public FileData convertToFileData(String fileName, File csv) throws Throwable {
		byte[] bs = FileUtil.File2byte(csv);
		FileData fileData = new FileData();
		fileData.setData(bs);
		fileData.setFileName(fileName);
		return fileData;
	}

}
