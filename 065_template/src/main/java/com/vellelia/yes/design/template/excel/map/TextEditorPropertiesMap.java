/*
 * Text editor controls map to nothing: mapProperties never touches the cell's format, so the cell
 * keeps whatever format it already had.
 */
package com.vellelia.yes.design.template.excel.map;

import com.vellelia.yes.design.template.excel.model.ExcelCellModel;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;

public class TextEditorPropertiesMap extends AbstractControlPropertiesMap<MetaTextEditorProperties> {

	@Override
	public void mapProperties(AbstractMetaObject p, ExcelCellModel c, Object obj) {
		
	}
}
