/*
 * Makes the base component JSON handler work with toggle buttons by giving it a way to create an
 * empty button and the toggle-button properties handler.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaToggleButtonPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaToggleButton;

public class MetaToggleButtonJSONHandler extends
		BaseComponentJSONHandler<MetaToggleButton> {
	/**
	 * The toggle-button properties handler is put in the inherited field at construction.
	 */
	public MetaToggleButtonJSONHandler() {
		this.propertiesJSONHandler = new MetaToggleButtonPropertiesJSONHandler();
	}

	@Override
	public MetaToggleButton newInstance() {
		return new MetaToggleButton();
	}
}
