package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.ValidateBoxPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaValidateBox;

/**
 * Builder for validate boxs; its properties come from the validate box properties builder.
 */
public class ValidateBoxJSONBuilder extends BaseComponentJSONBuilder<MetaValidateBox> {

	public ValidateBoxJSONBuilder() {
		// Each builder instance gets its own properties builder, in place before any load call.
		this.propertiesJSONBuilder = new ValidateBoxPropertiesJSONBuilder();
	}
}
