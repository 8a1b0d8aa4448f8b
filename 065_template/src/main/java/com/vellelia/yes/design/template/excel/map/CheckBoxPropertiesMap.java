/*
 * Maps a check box control onto an Excel cell format by giving the cell's format a two-entry value
 * list and data type 3.
 */
package com.vellelia.yes.design.template.excel.map;

import com.vellelia.yes.design.template.base.grid.struct.BaseListItem;
import com.vellelia.yes.design.template.base.i18n.StringTable;
import com.vellelia.yes.design.template.excel.model.ExcelCellModel;
import com.vellelia.yes.design.template.excel.model.ExcelFormatModel;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckBoxProperties;

public class CheckBoxPropertiesMap extends AbstractControlPropertiesMap<MetaCheckBoxProperties> {

	@Override
	public void mapProperties(AbstractMetaObject p, ExcelCellModel c, Object obj) {
		ExcelFormatModel format = (ExcelFormatModel) c.ensureFormat();
		// The entries are added without clearing the list first, unlike the list-box mappings;
		// captions come from the "Grid" group of StringTable, with 1 for true and 0 for false.
		format.addItem(new BaseListItem(1, StringTable.getString("Grid", "True")));
		format.addItem(new BaseListItem(0, StringTable.getString("Grid", "False")));
		format.setDataType(3);
	}

}
