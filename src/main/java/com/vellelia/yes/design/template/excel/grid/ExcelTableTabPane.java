package com.vellelia.yes.design.template.excel.grid;

import com.vellelia.yes.design.template.excel.util.ExcelUtil;

import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

/**
 * The sheet tabs of the grid designer. It starts with one default sheet; the designer it belongs
 * to (its code area) reads the grid of the selected sheet.
 */
public class ExcelTableTabPane extends TabPane {

	private CxGridDesigner codeArea = null;

	public ExcelTableTabPane(CxGridDesigner codeArea) {
		this.codeArea = codeArea;
		this.getTabs().add(new ExcelTableTab(codeArea, ExcelUtil.PRE_SHEET_NAME + 1));
		this.getSelectionModel().select(0);
	}

	public CxGridDesigner getCodeArea() {
		return this.codeArea;
	}

	/**
	 * The grid of the selected sheet, or null when no sheet is selected.
	 */
	public InDesignGrid getGrid() {
		Tab tab = this.getSelectionModel().getSelectedItem();
		return tab instanceof ExcelTableTab ? ((ExcelTableTab) tab).getGrid() : null;
	}
}
