/*
 * Sets up JSON mapping for upload buttons: the properties handler is assigned only after the
 * explicit super() returns, and newInstance yields an empty MetaUploadButton.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaUploadButtonPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaUploadButton;

public class MetaUploadButtonJSONHandler extends BaseComponentJSONHandler<MetaUploadButton>{
	public MetaUploadButtonJSONHandler() {
		super();
		this.propertiesJSONHandler = new MetaUploadButtonPropertiesJSONHandler();
	}

	@Override
	public MetaUploadButton newInstance() {
		return new MetaUploadButton();
	}
}
