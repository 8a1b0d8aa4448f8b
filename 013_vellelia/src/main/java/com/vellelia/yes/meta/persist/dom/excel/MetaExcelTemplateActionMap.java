/*
 * Supplies the table that pairs excel-template element names with the DOM action that loads and
 * saves each one, and hands out one shared map instance.
 */
package com.vellelia.yes.meta.persist.dom.excel;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaExcelTemplateActionMap extends MetaActionMap {
	@Override
	protected Object[][] getActionLookupTable() {
		// Each call builds a new array of thirteen name and action pairs with fresh action
		// objects; a new element kind needs its own pair here.
		return new Object[][] { { "Workbook", new MetaExcelWorkbookAction() }, { "Sheet", new MetaSheetAction() },
				{ "Rows", new MetaExcelRowsAction() }, { "Row", new MetaExcelRowAction() },
				{ "Columns", new MetaExcelColumnsAction() }, { "Column", new MetaExcelColumnAction() },
				{ "Cell", new MetaExcelCellAction() }, { "ColumnExpand", new MetaExcelColumnExpandAction() },
				{ "Display", new MetaExcelDisplayAction() }, { "Format", new MetaExcelFormatAction() },
				{ "Font", new MetaExcelFontAction() }, { "Border", new MetaExcelBorderAction() },
				{ "ListItem", new MetaExcelListItemAction() } };
	}

	private static MetaExcelTemplateActionMap INSTANCE = null;

	public static MetaExcelTemplateActionMap getInstance() {
		// The outer check skips locking once the instance exists; the inner check, made under the
		// class lock, keeps two racing threads from each creating one.
		if (INSTANCE == null) {
			synchronized (MetaExcelTemplateActionMap.class) {
				if (INSTANCE == null) {
					INSTANCE = new MetaExcelTemplateActionMap();
				}
			}
		}
		return INSTANCE;
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}
}
