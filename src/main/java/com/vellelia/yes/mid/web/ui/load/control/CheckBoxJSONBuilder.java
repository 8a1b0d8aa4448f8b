/*
 * Serializes a check box through the base component builder, with CheckBoxPropertiesJSONBuilder
 * set as the properties builder by the constructor.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.CheckBoxPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;

public class CheckBoxJSONBuilder extends BaseComponentJSONBuilder<MetaCheckBox> {

	public CheckBoxJSONBuilder() {
		this.propertiesJSONBuilder = new CheckBoxPropertiesJSONBuilder();
	}
}
