/*
 * Builds a MetaMonthPicker component and attaches a handler for its month-picker-specific
 * properties.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaMonthPickerPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaMonthPicker;

public class MetaMonthPickerJSONHandler extends BaseComponentJSONHandler<MetaMonthPicker>{

	public MetaMonthPickerJSONHandler(){
		super();
		// Assigned after super() returns, so this handler replaces any value the base constructor
		// left in the field.
		this.propertiesJSONHandler = new MetaMonthPickerPropertiesJSONHandler();
	}

	@Override
	public MetaMonthPicker newInstance() {
		return new MetaMonthPicker();
	}
}
