/*
 * Builds an Excel number pattern from a number editor's grouping and scale settings and stores it
 * with data type 2.
 */
package com.vellelia.yes.design.template.excel.map;

import com.vellelia.yes.design.template.excel.model.ExcelCellModel;
import com.vellelia.yes.design.template.excel.model.ExcelFormatModel;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;

public class NumberEditorPropertiesMap extends AbstractControlPropertiesMap<MetaNumberEditorProperties> {

	@Override
	public void mapProperties(AbstractMetaObject p, ExcelCellModel c, Object obj) {
		MetaNumberEditorProperties props = (MetaNumberEditorProperties) (Object) p;
		ExcelFormatModel format = (ExcelFormatModel) c.ensureFormat();
		String sFormat = "###";
		if (props.isUseGroupingSeparator()) {
			sFormat = "##,###";
		}
		int scale = props.getScale();
		// Worked example: grouping on with scale 2 gives "##,###.00". Grouping off with scale 0
		// gives "###" with no decimal point, and a negative scale adds nothing.
		if (scale > 0) {
			sFormat += ".";
		}
		for (int i = 0; i < scale; i++) {
			sFormat += "0";
		}
		format.setFormatString(sFormat);
		format.setDataType(2);
	}

}
