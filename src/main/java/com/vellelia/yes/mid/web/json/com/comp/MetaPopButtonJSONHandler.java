/*
 * Converts pop-button controls to and from JSON via the inherited component handling, with a
 * matching properties handler and a factory for blank buttons.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaPopButtonPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaPopButton;

public class MetaPopButtonJSONHandler extends BaseComponentJSONHandler<MetaPopButton> {

	public MetaPopButtonJSONHandler() {
		this.propertiesJSONHandler = new MetaPopButtonPropertiesJSONHandler();
	}

	@Override
	public MetaPopButton newInstance() {
		return new MetaPopButton();
	}
}
