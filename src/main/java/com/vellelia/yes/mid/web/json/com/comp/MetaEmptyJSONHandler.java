/*
 * Serializes empty placeholder controls with the base component handler, giving it a properties
 * handler made for MetaEmpty.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaEmptyPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaEmpty;

public class MetaEmptyJSONHandler extends BaseComponentJSONHandler<MetaEmpty> {

	/**
	 * The properties handler is set after super() so it replaces whatever the base constructor
	 * assigned.
	 */
	public MetaEmptyJSONHandler() {
		super();
		this.propertiesJSONHandler = new MetaEmptyPropertiesJSONHandler(); 
	}

	@Override
	public MetaEmpty newInstance() {
		return new MetaEmpty();
	}

}
