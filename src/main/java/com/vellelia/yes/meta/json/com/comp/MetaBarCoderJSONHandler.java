/*
 * Serializes bar coder controls through the shared component handler, using a dedicated properties
 * handler, while newInstance supplies a blank control for reading.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaBarCoderPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaBarCoder;

public class MetaBarCoderJSONHandler extends BaseComponentJSONHandler<MetaBarCoder>{

	public MetaBarCoderJSONHandler() {
		// Assigned in the constructor, so the properties handler is in place before any call.
		this.propertiesJSONHandler = new MetaBarCoderPropertiesJSONHandler();
	}

	@Override
	public MetaBarCoder newInstance() {
		return new MetaBarCoder();
	}

}
