/*
 * Specialises the generic component JSON handler for switches by installing a switch properties
 * handler in the inherited field and creating empty MetaSwitch objects in newInstance.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaSwitchPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaSwitch;

public class MetaSwitchJSONHandler extends BaseComponentJSONHandler<MetaSwitch> {

	public MetaSwitchJSONHandler() {
		this.propertiesJSONHandler = new MetaSwitchPropertiesJSONHandler();
	}

	@Override
	public MetaSwitch newInstance() {
		return new MetaSwitch();
	}
	
}
