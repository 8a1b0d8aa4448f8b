/*
 * Maps text button components to and from JSON through BaseComponentJSONHandler. This subclass
 * only supplies new instances and a text-button properties handler.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaTextButtonPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;

public class MetaTextButtonJSONHandler extends BaseComponentJSONHandler<MetaTextButton> {
	
	public MetaTextButtonJSONHandler() {
		super();
		propertiesJSONHandler = new MetaTextButtonPropertiesJSONHandler();
	}
	
	@Override
	public MetaTextButton newInstance() {
		return new MetaTextButton();
	}
}
