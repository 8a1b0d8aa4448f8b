/*
 * Component JSON handler for buttons: the constructor installs the button properties handler, and
 * newInstance returns a new MetaButton on every call.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaButtonPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaButton;

public class MetaButtonJSONHandler extends BaseComponentJSONHandler<MetaButton> {

	public MetaButtonJSONHandler() {
		super();
		this.propertiesJSONHandler = new MetaButtonPropertiesJSONHandler();
	}

	@Override
	public MetaButton newInstance() {
		return new MetaButton();
	}
}
