/*
 * Component JSON handler for MetaButton: the constructor sets the inherited propertiesJSONHandler
 * to a MetaButtonPropertiesJSONHandler, and newInstance supplies a fresh MetaButton to be filled.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaButtonPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaButton;

public class MetaButtonJSONHandler extends BaseComponentJSONHandler<MetaButton> {

	public MetaButtonJSONHandler() {
		this.propertiesJSONHandler = new MetaButtonPropertiesJSONHandler();
	}

	@Override
	public MetaButton newInstance() {
		return new MetaButton();
	}

}
