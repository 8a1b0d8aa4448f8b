/*
 * Handles MetaDateRangePicker through BaseComponentJSONHandler. The only type-specific pieces are
 * newInstance and the MetaDateRangePickerPropertiesJSONHandler that the constructor puts into the
 * inherited propertiesJSONHandler field.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaDateRangePickerPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaDateRangePicker;

public class MetaDateRangePickerJSONHandler extends BaseComponentJSONHandler<MetaDateRangePicker> {
	
	public MetaDateRangePickerJSONHandler() {
		super();
		this.propertiesJSONHandler = new MetaDateRangePickerPropertiesJSONHandler();
	}

	@Override
	public MetaDateRangePicker newInstance() {
		return new MetaDateRangePicker();
	}


}
