/*
 * Builds a MetaDropdownButton component and attaches a handler for its dropdown-button-specific
 * properties.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaDropdownButtonPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaDropdownButton;

public class MetaDropdownButtonJSONHandler extends BaseComponentJSONHandler<MetaDropdownButton>{

	public MetaDropdownButtonJSONHandler(){
		super();
		// Runs after super() returns, so this handler replaces whatever the base constructor
		// placed in the field.
		this.propertiesJSONHandler = new MetaDropdownButtonPropertiesJSONHandler();
	}
	
	@Override
	public MetaDropdownButton newInstance() {
		return new MetaDropdownButton();
	}
}
