/*
 * Converts an upload button control to and from JSON. The constructor plugs in a dedicated
 * properties handler, and newInstance supplies the empty control that reading fills.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaUploadButtonPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaUploadButton;

public class MetaUploadButtonJSONHandler extends BaseComponentJSONHandler<MetaUploadButton>{

	public MetaUploadButtonJSONHandler(){
		this.propertiesJSONHandler = new MetaUploadButtonPropertiesJSONHandler();
	}
	
	@Override
	public MetaUploadButton newInstance() {
		return new MetaUploadButton();
	}

}
