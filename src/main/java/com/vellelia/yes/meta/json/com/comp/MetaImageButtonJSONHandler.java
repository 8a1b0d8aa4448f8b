/*
 * Reuses the button handler but yields MetaImageButton instances with image-button properties.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.com.properties.MetaImageButtonPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.MetaImageButton;

public class MetaImageButtonJSONHandler extends MetaButtonJSONHandler{
	
	public MetaImageButtonJSONHandler(){
		super();
		// Set after super() returns, so it replaces the properties handler chosen by the button
		// handler's constructor.
		this.propertiesJSONHandler = new MetaImageButtonPropertiesJSONHandler();
	}

	@Override
	public MetaButton newInstance() {
		return new MetaImageButton();
	}

}
