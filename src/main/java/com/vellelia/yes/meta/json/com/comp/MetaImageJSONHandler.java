/*
 * Builds a MetaImage component and attaches a handler for its image-specific properties.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaImagePropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaImage;

public class MetaImageJSONHandler extends BaseComponentJSONHandler<MetaImage>{

	public MetaImageJSONHandler(){
		super();
		// Assigned after super() completes, so it overrides whatever the base constructor placed
		// here.
		this.propertiesJSONHandler = new MetaImagePropertiesJSONHandler();
	}
	
	@Override
	public MetaImage newInstance() {
		return new MetaImage();
	}
}
