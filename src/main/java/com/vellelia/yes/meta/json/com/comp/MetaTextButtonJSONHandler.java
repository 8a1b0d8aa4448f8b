/*
 * Adapts the generic component JSON handler to text buttons: the constructor installs a
 * text-button properties handler in the inherited field, and newInstance creates an empty
 * MetaTextButton.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaTextButtonPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;

public class MetaTextButtonJSONHandler extends BaseComponentJSONHandler<MetaTextButton> {

	public MetaTextButtonJSONHandler() {
		this.propertiesJSONHandler = new MetaTextButtonPropertiesJSONHandler();
	}

	@Override
	public MetaTextButton newInstance() {
		return new MetaTextButton();
	}
	
}
