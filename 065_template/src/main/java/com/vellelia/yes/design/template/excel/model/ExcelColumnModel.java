/*
 * Converts an Excel template column between its model and MetaExcelColumn, carrying the width both
 * ways and the index only when saving.
 */
package com.vellelia.yes.design.template.excel.model;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridColumnModel;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelColumn;

import java.util.List;

public class ExcelColumnModel extends AbstractGridColumnModel<MetaExcelColumn> {

	@Override
	public void initModelByMeta(MetaExcelColumn p) {
		this.setWidth(p.getWidth());
	}

	@Override
	public List<String> getPropItemKeys() {
		return null;
	}

	@Override
	public MetaExcelColumn updateModelToMeta() {
		MetaExcelColumn column = this.ensureMeta();
		// The meta index is written one above the model index: model column 0 is saved as 1, and
		// column 4 as 5.
		column.setColumnIndex(this.getColumnIndex() + 1);
		column.setWidth(this.getWidth());
		return column;
	}

	@Override
	public MetaExcelColumn createMeta() {
		return new MetaExcelColumn();
	}

}
