/*
 * Builds a MetaImageList component and attaches a handler for its image-list-specific properties.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaImageListPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaImageList;

public class MetaImageListJSONHandler extends BaseComponentJSONHandler<MetaImageList>{

	public MetaImageListJSONHandler(){
		super();
		// Runs after super() returns, so this handler replaces any value the base constructor
		// stored in the field.
		this.propertiesJSONHandler = new MetaImageListPropertiesJSONHandler();
	}
	
	@Override
	public MetaImageList newInstance() {
		return new MetaImageList();
	}
}
