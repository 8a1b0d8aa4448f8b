/*
 * Builds a MetaIcon component and attaches a handler for its icon-specific properties.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaIconPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaIcon;

public class MetaIconJSONHandler extends BaseComponentJSONHandler<MetaIcon>{

	public MetaIconJSONHandler(){
		// The implicit super() call still runs first, so this assignment overrides the base
		// constructor's value.
		this.propertiesJSONHandler = new MetaIconPropertiesJSONHandler();
	}
	
	@Override
	public MetaIcon newInstance() {
		return new MetaIcon();
	}

}
