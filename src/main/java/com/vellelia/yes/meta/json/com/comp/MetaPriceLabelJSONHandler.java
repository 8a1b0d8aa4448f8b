/*
 * Specializes the base component JSON handler for price labels by pairing a new empty label with
 * the price-label properties handler.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaPriceLabelPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaPriceLabel;

public class MetaPriceLabelJSONHandler extends
		BaseComponentJSONHandler<MetaPriceLabel> {
	/**
	 * Sets the inherited propertiesJSONHandler field once, when the handler is created.
	 */
	public MetaPriceLabelJSONHandler() {
		this.propertiesJSONHandler = new MetaPriceLabelPropertiesJSONHandler();
	}

	@Override
	public MetaPriceLabel newInstance() {
		return new MetaPriceLabel();
	}
}
