/*
 * Builds a single shared ElementMap on first use and hands the same map to every caller of
 * getInstance. The map pairs fourteen short names with one fresh instance each of the
 * Excel-template meta classes: workbook, sheet, rows, columns, cells and their formatting parts.
 * Keys only need to be unique within this map, and none repeat here. Other maps in the package
 * reuse names such as Cell or Font for different classes.
 */
package com.vellelia.yigo.meta.diff.factory.element;

import com.vellelia.yigo.meta.exceltemplate.MetaExcelBorder;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelCell;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelColumn;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelColumnExpand;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelColumns;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelDisplay;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelFont;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelFormat;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelListItem;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelRow;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelRowExpand;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelRows;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelSheet;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;

public class ExcelElementMap {

	/**
	 * Reading the holder's field is what triggers the holder's static block, so the map is filled
	 * on the first call and not when this outer class loads.
	 */
	public static ElementMap getInstance() {
		return SingletonHolder.mapMetaElem;
	}

	private static class SingletonHolder {
		private static ElementMap mapMetaElem;
		static {
			// The map is created before any put, and all puts run inside class initialization,
			// which the JVM performs once per class.
			mapMetaElem =  new ElementMap();
			 
			mapMetaElem.put("Border", new MetaExcelBorder());
			mapMetaElem.put("Cell", new MetaExcelCell());
			mapMetaElem.put("Column", new MetaExcelColumn());
			mapMetaElem.put("ColumnExpand", new MetaExcelColumnExpand());
			mapMetaElem.put("Columns", new MetaExcelColumns());
			mapMetaElem.put("Display", new MetaExcelDisplay());
			mapMetaElem.put("Font", new MetaExcelFont());
			mapMetaElem.put("Format", new MetaExcelFormat());
			mapMetaElem.put("ListItem", new MetaExcelListItem());
			mapMetaElem.put("Row", new MetaExcelRow());
			mapMetaElem.put("RowExpand", new MetaExcelRowExpand());
			mapMetaElem.put("Rows", new MetaExcelRows());
			mapMetaElem.put("Sheet", new MetaExcelSheet());
			mapMetaElem.put("Workbook", new MetaExcelWorkbook());
		}
	}


}
