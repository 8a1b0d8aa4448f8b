/*
 * Builds a MetaLabel component and attaches a handler for its label-specific properties.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaLabelPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;

public class MetaLabelJSONHandler extends BaseComponentJSONHandler<MetaLabel>{

	public MetaLabelJSONHandler(){
		super();
		// Set after super() completes, so it overrides whatever properties handler the base
		// constructor assigned.
		this.propertiesJSONHandler = new MetaLabelPropertiesJSONHandler();
	}
	
	@Override
	public MetaLabel newInstance() {
		return new MetaLabel();
	}
	
}
