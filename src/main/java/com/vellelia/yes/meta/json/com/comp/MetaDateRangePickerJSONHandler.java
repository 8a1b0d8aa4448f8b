/*
 * Builds a MetaDateRangePicker component and attaches a handler for its date-range-specific
 * properties.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaDateRangePickerPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaDateRangePicker;

public class MetaDateRangePickerJSONHandler extends BaseComponentJSONHandler<MetaDateRangePicker>{

	public MetaDateRangePickerJSONHandler(){
		super();
		// Set after super() completes, so this properties handler overrides any value the base
		// constructor stored.
		this.propertiesJSONHandler = new MetaDateRangePickerPropertiesJSONHandler();
	}
	
	@Override
	public MetaDateRangePicker newInstance() {
		return new MetaDateRangePicker();
	}
}
