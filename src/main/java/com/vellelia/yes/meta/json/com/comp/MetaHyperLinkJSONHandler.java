/*
 * Builds a MetaHyperLink component and attaches a handler for its hyperlink-specific properties.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaHyperLinkPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;

public class MetaHyperLinkJSONHandler extends BaseComponentJSONHandler<MetaHyperLink> {
	public MetaHyperLinkJSONHandler(){
		super();
		// Set after super() completes, so this handler overrides whatever the base constructor
		// left in the field.
		this.propertiesJSONHandler = new MetaHyperLinkPropertiesJSONHandler();
	}
	
	@Override
	public MetaHyperLink newInstance() {
		return new MetaHyperLink();
	}

}
