/*
 * Ties the base component handler to MetaCountDownView through two hooks: the properties handler
 * picked at construction and a factory for new controls.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaCountDownViewPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaCountDownView;

/**
 * Serialises MetaCountDownView, delegating its properties to its own properties handler.
 */
public class MetaCountDownViewJSONHandler extends BaseComponentJSONHandler<MetaCountDownView> {

	public MetaCountDownViewJSONHandler() {
		this.propertiesJSONHandler = new MetaCountDownViewPropertiesJSONHandler();
	}

	/**
	 * Each call returns a separate, newly built control.
	 */
	@Override
	public MetaCountDownView newInstance() {
		return new MetaCountDownView();
	}

}
