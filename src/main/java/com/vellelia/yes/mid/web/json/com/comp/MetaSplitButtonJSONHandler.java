/*
 * Pairs the base component handler with a split-button properties handler, which the constructor
 * assigns, and creates new MetaSplitButton instances through newInstance.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaSplitButtonPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaSplitButton;

public class MetaSplitButtonJSONHandler extends BaseComponentJSONHandler<MetaSplitButton> {
	public MetaSplitButtonJSONHandler() {
		this.propertiesJSONHandler = new MetaSplitButtonPropertiesJSONHandler();
	}

	@Override
	public MetaSplitButton newInstance() {
		return new MetaSplitButton();
	}
}
