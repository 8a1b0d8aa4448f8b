/*
 * Supplies the base component handler with MetaCountUp specifics: a properties handler set once
 * per instance and a factory for fresh controls.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaCountUpPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaCountUp;

/**
 * Serialises MetaCountUp, delegating its properties to MetaCountUpPropertiesJSONHandler.
 */
public class MetaCountUpJSONHandler extends BaseComponentJSONHandler<MetaCountUp> {

	/**
	 * Runs after the base constructor and fills the inherited propertiesJSONHandler field.
	 */
	public MetaCountUpJSONHandler() {
		this.propertiesJSONHandler = new MetaCountUpPropertiesJSONHandler();
	}

	@Override
	public MetaCountUp newInstance() {
		return new MetaCountUp();
	}

}
