/*
 * Maps time picker components to and from JSON through BaseComponentJSONHandler. This subclass
 * only supplies new instances and a time-picker properties handler.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaTimePickerPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaTimePicker;

public class MetaTimePickerJSONHandler extends BaseComponentJSONHandler<MetaTimePicker> {
	
	public MetaTimePickerJSONHandler() {
		super();
		propertiesJSONHandler = new MetaTimePickerPropertiesJSONHandler();
	}
	
	@Override
	public MetaTimePicker newInstance() {
		return new MetaTimePicker();
	}

}
