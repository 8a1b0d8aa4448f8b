/*
 * Serializes a button with the shared component logic; its constructor installs
 * ButtonPropertiesJSONBuilder in the inherited propertiesJSONBuilder field for button-specific
 * properties.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.ButtonPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaButton;

public class ButtonJSONBuilder extends BaseComponentJSONBuilder<MetaButton> {

	public ButtonJSONBuilder() {
		this.propertiesJSONBuilder = new ButtonPropertiesJSONBuilder();
	}
}
