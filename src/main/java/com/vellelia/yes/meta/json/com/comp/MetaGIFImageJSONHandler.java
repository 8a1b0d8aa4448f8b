/*
 * Builds a MetaGIFImage component and attaches a handler for its GIF-image-specific properties.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaGIFImagePropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaGIFImage;

public class MetaGIFImageJSONHandler extends BaseComponentJSONHandler<MetaGIFImage> {
	
	public MetaGIFImageJSONHandler(){
		super();
		// Assigned after super() returns, so it replaces any properties handler the base
		// constructor set.
		this.propertiesJSONHandler = new MetaGIFImagePropertiesJSONHandler();
	}
	
	@Override
	public MetaGIFImage newInstance() {
		return new MetaGIFImage();
	}
}
