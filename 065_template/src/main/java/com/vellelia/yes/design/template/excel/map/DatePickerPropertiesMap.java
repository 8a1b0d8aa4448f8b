/*
 * Copies a date picker's date format string onto the Excel cell format and marks that format with
 * data type 6.
 */
package com.vellelia.yes.design.template.excel.map;

import com.vellelia.yes.design.template.excel.model.ExcelCellModel;
import com.vellelia.yes.design.template.excel.model.ExcelFormatModel;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;

public class DatePickerPropertiesMap extends AbstractControlPropertiesMap<MetaDatePickerProperties> {

	@Override
	public void mapProperties(AbstractMetaObject p, ExcelCellModel c, Object obj) {
		MetaDatePickerProperties props = (MetaDatePickerProperties) (Object) p;
		ExcelFormatModel format = (ExcelFormatModel) c.ensureFormat();
		// The pattern is copied unchanged, with no translation between format syntaxes.
		format.setFormatString(props.getDateFormat());
		format.setDataType(6);
	}

}
