/*
 * Builds a MetaEmpty component and attaches a handler for its empty-control properties.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaEmptyPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaEmpty;

public class MetaEmptyJSONHandler extends BaseComponentJSONHandler<MetaEmpty>{

	public MetaEmptyJSONHandler(){
		super();
		// Set after super() returns, so it overrides any properties handler the base constructor
		// assigned.
		this.propertiesJSONHandler = new MetaEmptyPropertiesJSONHandler();
	}
	
	@Override
	public MetaEmpty newInstance() {
		return new MetaEmpty();
	}
}
