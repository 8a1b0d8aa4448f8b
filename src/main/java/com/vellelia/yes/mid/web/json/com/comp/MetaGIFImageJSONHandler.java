/*
 * Serializes GIF image controls with the base component handler, which is given a properties
 * handler for MetaGIFImage.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaGIFImagePropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaGIFImage;

public class MetaGIFImageJSONHandler extends BaseComponentJSONHandler<MetaGIFImage>{

	/**
	 * The GIF image properties handler is assigned after super(), so the base class conversion
	 * uses it.
	 */
	public MetaGIFImageJSONHandler() {
		super();
		propertiesJSONHandler = new MetaGIFImagePropertiesJSONHandler();
	}

	@Override
	public MetaGIFImage newInstance() {
		return new MetaGIFImage();
	}   
}
