/*
 * Serializes image controls with the base component handler and a properties handler made for
 * images.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaImagePropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaImage;

public class MetaImageJSONHandler extends BaseComponentJSONHandler<MetaImage> {

	/**
	 * The image properties handler is assigned after super(), so the inherited conversion uses it.
	 */
	public MetaImageJSONHandler() {
		super();
		this.propertiesJSONHandler = new MetaImagePropertiesJSONHandler();
	}

	@Override
	public MetaImage newInstance() {
		return new MetaImage();
	}

}
