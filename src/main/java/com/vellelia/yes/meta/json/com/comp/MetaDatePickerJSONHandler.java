/*
 * Builds a MetaDatePicker component and attaches a handler for the date-picker-specific
 * properties.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaDatePickerPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaDatePicker;

public class MetaDatePickerJSONHandler extends BaseComponentJSONHandler<MetaDatePicker>{

	public MetaDatePickerJSONHandler(){
		super();
		// Assigned after super() returns, so it replaces whatever the base constructor left in
		// this field.
		this.propertiesJSONHandler = new MetaDatePickerPropertiesJSONHandler();
	}
	
	@Override
	public MetaDatePicker newInstance() {
		return new MetaDatePicker();
	}
}
