/*
 * Adapts the generic component JSON handler to pop buttons: the constructor installs a pop-button
 * properties handler in the inherited field, and newInstance returns an empty MetaPopButton.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaPopButtonPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaPopButton;

public class MetaPopButtonJSONHandler extends BaseComponentJSONHandler<MetaPopButton> {

	public MetaPopButtonJSONHandler() {
		this.propertiesJSONHandler = new MetaPopButtonPropertiesJSONHandler();
	}

	@Override
	public MetaPopButton newInstance() {
		return new MetaPopButton();
	}
	
}
