package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.UploadButtonPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaUploadButton;

/**
 * Builder for upload buttons; its properties come from the upload button properties builder.
 */
public class UploadButtonJSONBuilder extends BaseComponentJSONBuilder<MetaUploadButton> {

	public UploadButtonJSONBuilder() {
		// Each builder instance gets its own properties builder, in place before any load call.
		this.propertiesJSONBuilder = new UploadButtonPropertiesJSONBuilder();
	}
}
