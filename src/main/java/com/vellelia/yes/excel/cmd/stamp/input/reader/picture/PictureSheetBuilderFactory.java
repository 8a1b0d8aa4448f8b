/*
 * Chooses a picture-sheet builder from the workbook's class. HSSFWorkbook gets the HSSF builder,
 * while XSSFWorkbook and any other workbook type get the XSSF builder. Each call returns a new
 * builder with its own empty PictureSheet.
 */
package com.vellelia.yes.excel.cmd.stamp.input.reader.picture;

import com.vellelia.yes.excel.cmd.stamp.input.reader.picture.builder.AbstractPictureSheetBuilder;
import com.vellelia.yes.excel.cmd.stamp.input.reader.picture.builder.HSSFPictureSheetBuilder;
import com.vellelia.yes.excel.cmd.stamp.input.reader.picture.builder.XSSFPictureSheetBuilder;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class PictureSheetBuilderFactory {
	/**
	 * 创建一个导出图片的builder
	 */
	public static AbstractPictureSheetBuilder createPictureSheetBuilder(Workbook wb) {
		if (wb instanceof HSSFWorkbook) {
			return new HSSFPictureSheetBuilder();
		} else if (wb instanceof XSSFWorkbook) {
			return new XSSFPictureSheetBuilder();
		} else {
			return new XSSFPictureSheetBuilder();
		}
	}
}
