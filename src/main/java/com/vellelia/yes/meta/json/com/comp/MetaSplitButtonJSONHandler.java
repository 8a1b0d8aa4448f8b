/*
 * Supplies split buttons with the generic component JSON handling: its constructor puts a
 * split-button properties handler into the inherited propertiesJSONHandler field, while
 * newInstance produces an empty MetaSplitButton.
 */
package com.vellelia.yes.meta.json.com.comp;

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
