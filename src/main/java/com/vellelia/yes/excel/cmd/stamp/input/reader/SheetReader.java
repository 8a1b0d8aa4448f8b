/*
 * Reads cell values and row emptiness from one POI sheet, using a template sheet to know which
 * columns belong to each table. getValue returns the plain cell value unless the context's current
 * template field has one of the picture data types. In that case it saves the pictures anchored at
 * that cell through the field's storage service and returns their paths instead. The PictureSheet
 * that maps cells to pictures is built by the context's builder on the first such lookup and
 * reused afterwards.
 */
package com.vellelia.yes.excel.cmd.stamp.input.reader;

import com.vellelia.yes.common.storage.IStorageService;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.excel.cmd.stamp.base.ExcelProcessContext;
import com.vellelia.yes.excel.cmd.stamp.input.reader.picture.item.IPictureDataItem;
import com.vellelia.yes.excel.cmd.stamp.input.reader.picture.struct.PictureCell;
import com.vellelia.yes.excel.cmd.stamp.input.reader.picture.struct.PictureSheet;
import com.vellelia.yes.excel.template.ExcelTemplateField;
import com.vellelia.yes.excel.template.ExcelTemplateSheet;
import com.vellelia.yes.excel.template.util.ExcelUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class SheetReader implements IInputReader {
	private Sheet sheet = null;
	private ExcelTemplateSheet templateSheet;
	/**
	 * Built lazily by getPictureValue, so sheets that never read a picture field never scan their
	 * drawings.
	 */
	private PictureSheet pictureSheet = null;
	
	public SheetReader(Sheet sheet, ExcelTemplateSheet templateSheet) {
		this.sheet = sheet;
		this.templateSheet = templateSheet;
	}
	
	@Override
	public Object getValue(int rowIndex, int colIndex, ExcelProcessContext context) {
		Object cellValue = ExcelUtil.getCellValue(this.sheet, rowIndex, colIndex);
		if (context == null) {
			return cellValue;
		}
		
		ExcelTemplateField curTemplateField = context.getCurTemplateField();
		if (curTemplateField == null) {
			return cellValue;
		}
		
		// data types whose value may come from pictures embedded in the sheet
		if (curTemplateField.getDataType() == 7
				|| curTemplateField.getDataType() == 8) {
			// Any failure while building, saving or reading pictures is printed, and the plain
			// cell value is returned instead.
			try {
				String pictureValue = getPictureValue(rowIndex, colIndex, curTemplateField.getStorageService(), context);
				// A cell without a picture yields an empty string here, which keeps the original
				// cell value.
				if (!StringUtil.isBlankOrNull(pictureValue)) {
					cellValue = pictureValue;
				}
			} catch(Throwable e) {
				e.printStackTrace();
			}
		}
		
		return cellValue;
	}
	
	private String getPictureValue(int rowIndex, int colIndex, String storageName, ExcelProcessContext context) throws Throwable {
		if (pictureSheet == null) {
			pictureSheet = context.getPictureSheetBuilder().build(sheet);
		}
		
		if (pictureSheet.existPicture(rowIndex, colIndex)) {
			IStorageService storage = context.getStorage(storageName);
			PictureCell pictureCell = pictureSheet.getPictureCell(rowIndex, colIndex);
			ArrayList<IPictureDataItem> pictureItems = pictureCell.getPictureItems();
			if (pictureItems != null) {
				for(IPictureDataItem pictureItem : pictureItems) {
					// Each picture's bytes are saved through the named storage, and the returned
					// location is recorded on the item before the cell's paths are read. This
					// happens again on every lookup of the same cell.
					pictureItem.setPath(storage.save(pictureItem.getData(), pictureItem.getSuggestFileExtension(), context));
				}
			}
			
			return pictureCell.getPaths();
		}
		
		// Signals "no picture" to getValue, which then keeps the cell's own value.
		return "";
	}

	@Override
	public boolean isEmptyTableRow(String tableKey, int rowIndex) {
		// Only the columns of the table's template fields are checked, so a row with values only
		// in other columns counts as empty for the table.
		for(ExcelTemplateField templateField : (List<ExcelTemplateField>) (List) this.templateSheet.getTemplateTable(tableKey).getFields()) {
			Object value = ExcelUtil.getCellValue(this.sheet, rowIndex, templateField.getColIndex());
			if (!StringUtil.isBlankOrNull(value)) {
				return false;
			}
		}
		
		return true;
	}

	@Override
	public boolean isEmptySheetRow(int rowIndex) {
		Row row = this.sheet.getRow(rowIndex);
		if (row == null) {
			return true;
		}
		
		// POI's last cell number is one past the last cell index, or -1 for a row without cells.
		// The inclusive bound therefore also checks one column beyond, and -1 skips the loop and
		// reports the row empty.
		int lastCellNum = row.getLastCellNum();
		for(int colIndex = 0; colIndex <= lastCellNum; ++colIndex) {
			Object value = ExcelUtil.getCellValue(this.sheet, rowIndex, colIndex);
			if (!StringUtil.isBlankOrNull(value)) {
				return false;
			}
		}
		
		return true;
	}

	@Override
	public int getLastRowNum() {
		return this.sheet.getLastRowNum();
	}

	@Override
	public int getLastCellNum(int rowIndex) {
		Row row = this.sheet.getRow(rowIndex);
		if (row == null) {
			// A row that was never created reports 0 rather than failing.
			return 0;
		}
		
		return row.getLastCellNum();
	}
}
