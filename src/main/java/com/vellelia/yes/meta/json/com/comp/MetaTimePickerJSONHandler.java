/*
 * Installs the time-picker properties handler in the inherited field and creates blank
 * MetaTimePicker objects, so BaseComponentJSONHandler can do the rest of the JSON mapping.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaTimePickerPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaTimePicker;

public class MetaTimePickerJSONHandler extends BaseComponentJSONHandler<MetaTimePicker> {
	public MetaTimePickerJSONHandler() {
		this.propertiesJSONHandler = new MetaTimePickerPropertiesJSONHandler();
	}
	@Override
	public MetaTimePicker newInstance() {
		return new MetaTimePicker();
	}
}
