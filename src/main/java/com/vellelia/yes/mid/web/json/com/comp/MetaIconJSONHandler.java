/*
 * Serializes icon controls with the base component handler, using a properties handler made for
 * icons.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaIconPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaIcon;

public class MetaIconJSONHandler extends BaseComponentJSONHandler<MetaIcon> {

	/**
	 * The icon properties handler is set after super() so it replaces the base class choice.
	 */
	public MetaIconJSONHandler() {
		super();
		this.propertiesJSONHandler = new MetaIconPropertiesJSONHandler();
	}

	@Override
	public MetaIcon newInstance() {
		return new MetaIcon();
	}

}
