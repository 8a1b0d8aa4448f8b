/*
 * Points an Excel cell format at a dictionary: it copies the control's item key, fixes the shown
 * field to "Name" and sets data type 1.
 */
package com.vellelia.yes.design.template.excel.map;

import com.vellelia.yes.design.template.excel.model.ExcelCellModel;
import com.vellelia.yes.design.template.excel.model.ExcelFormatModel;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;

public class DictPropertiesMap extends AbstractControlPropertiesMap<MetaDictProperties> {

	@Override
	public void mapProperties(AbstractMetaObject p, ExcelCellModel c, Object obj) {
		MetaDictProperties props = (MetaDictProperties) (Object) p;
		ExcelFormatModel format = (ExcelFormatModel) c.ensureFormat();
		format.setItemKey(props.getItemKey());
		// "Name" is fixed whatever the control's properties say; only the item key varies from
		// control to control.
		format.setFieldKeys("Name");
		format.setDataType(1);
	}

}
