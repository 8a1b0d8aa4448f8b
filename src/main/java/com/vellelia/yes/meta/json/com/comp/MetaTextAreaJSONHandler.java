/*
 * Gives text areas the generic component JSON handling, with a text-area properties handler stored
 * in the inherited field by the constructor and empty MetaTextArea objects from newInstance.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaTextAreaPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaTextArea;

public class MetaTextAreaJSONHandler extends BaseComponentJSONHandler<MetaTextArea> {

	public MetaTextAreaJSONHandler() {
		this.propertiesJSONHandler = new MetaTextAreaPropertiesJSONHandler();
	}

	@Override
	public MetaTextArea newInstance() {
		return new MetaTextArea();
	}
}
