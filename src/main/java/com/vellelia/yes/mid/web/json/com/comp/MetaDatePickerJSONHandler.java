/*
 * Handles MetaDatePicker through BaseComponentJSONHandler. Its only type-specific parts are the
 * instance factory and a MetaDatePickerPropertiesJSONHandler stored in the inherited
 * propertiesJSONHandler field.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaDatePickerPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaDatePicker;

public class MetaDatePickerJSONHandler extends BaseComponentJSONHandler<MetaDatePicker> {

	public MetaDatePickerJSONHandler() {
		super();
		this.propertiesJSONHandler = new MetaDatePickerPropertiesJSONHandler();
	}

	@Override
	public MetaDatePicker newInstance() {
		return new MetaDatePicker();
	}

}
