package com.vellelia.yes.excel.template.style;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;

import com.vellelia.yes.excel.template.ExcelTemplateField;

/**
 * The cell styles of a stamp export. A template that is an Excel file keeps its own look: a field
 * gets the style of its template cell (a caption made by an expansion, that of the dimension cell
 * it stands for). Otherwise, or where no such cell is, fields get one of two styles made once per
 * workbook: bordered and vertically centred, captions (Const fields and expanded captions) also
 * centred across.
 */
public class StampExcelStyleFactory {

	private final Workbook workbook;

	private final boolean excelFormatTemplate;

	private CellStyle dataStyle = null;

	private CellStyle captionStyle = null;

	public StampExcelStyleFactory(Workbook workbook, boolean excelFormatTemplate) {
		this.workbook = workbook;
		this.excelFormatTemplate = excelFormatTemplate;
	}

	public CellStyle getCellStyle(ExcelTemplateField field) {
		// An expanded caption has no template cell of its own, so it takes the cell of the field
		// it was expanded from.
		ExcelTemplateField styleField = field.getExpandBy() != null ? field.getExpandBy() : field;
		if (excelFormatTemplate) {
			// The style returned is the template cell's own object, shared by every cell that uses
			// it. Changing it changes them all.
			Sheet sheet = workbook.getSheet(styleField.getSheetName());
			Row row = sheet == null ? null : sheet.getRow(styleField.getRowIndex());
			Cell cell = row == null ? null : row.getCell(styleField.getColIndex());
			if (cell != null) {
				return cell.getCellStyle();
			}
		}
		// The caption check uses the field itself, not styleField.
		boolean caption = field.getExpandBy() != null || field.getSourceType() == 2;
		if (caption) {
			// Styles are made once and reused, so an export adds at most two styles to the
			// workbook, however many cells it writes.
			if (captionStyle == null) {
				captionStyle = createStyle(HorizontalAlignment.CENTER);
			}
			return captionStyle;
		}
		if (dataStyle == null) {
			dataStyle = createStyle(HorizontalAlignment.GENERAL);
		}
		return dataStyle;
	}

	private CellStyle createStyle(HorizontalAlignment alignment) {
		CellStyle style = workbook.createCellStyle();
		style.setBorderTop(BorderStyle.THIN);
		style.setBorderBottom(BorderStyle.THIN);
		style.setBorderLeft(BorderStyle.THIN);
		style.setBorderRight(BorderStyle.THIN);
		style.setVerticalAlignment(VerticalAlignment.CENTER);
		style.setAlignment(alignment);
		return style;
	}
}
