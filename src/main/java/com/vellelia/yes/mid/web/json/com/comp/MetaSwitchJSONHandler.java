/*
 * Pairs the base component handler with a switch properties handler, which the constructor
 * assigns, and creates new MetaSwitch instances through newInstance.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaSwitchPropertiesJSONHandler;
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
