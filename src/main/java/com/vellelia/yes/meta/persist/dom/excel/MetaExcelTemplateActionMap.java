/*
 * Registers the DOM action for each Excel template element tag, such as Workbook, Sheet, Row, Cell
 * or Border, and shares one map instance among the loader and other callers.
 */
package com.vellelia.yes.meta.persist.dom.excel;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaExcelTemplateActionMap extends MetaActionMap {
	
	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][] {
			{"Workbook", new MetaExcelWorkbookAction()},
			{"Sheet", new MetaSheetAction()},
			{"Rows", new MetaExcelRowsAction()},
			{"Row", new MetaExcelRowAction()},		
			{"Columns", new MetaExcelColumnsAction()},			
			{"Column", new MetaExcelColumnAction()},
			{"Cell", new MetaExcelCellAction()},
			{"ColumnExpand", new MetaExcelColumnExpandAction()},
			{"Display", new MetaExcelDisplayAction()},
			{"Format", new MetaExcelFormatAction()},
			{"Font", new MetaExcelFontAction()},
			{"Border", new MetaExcelBorderAction()},
			{"ListItem", new MetaExcelListItemAction()}
		};
	}
    
    /**
     * Stays null until getInstance first runs.
     */
    private static MetaExcelTemplateActionMap INSTANCE = null;
	
	/**
	 * Checks INSTANCE once without a lock and again inside the class lock, so callers that race on
	 * first use still create only one map.
	 */
	public static MetaExcelTemplateActionMap getInstance() {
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
