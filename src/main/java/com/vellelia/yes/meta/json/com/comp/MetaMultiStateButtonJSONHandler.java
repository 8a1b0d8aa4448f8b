/*
 * Serializes multi-state button controls through the shared component handler, plugging in a
 * dedicated properties handler; newInstance supplies a blank button when JSON is read back into a
 * control.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaMultiStateButtonPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaMultiStateButton;

public class MetaMultiStateButtonJSONHandler extends BaseComponentJSONHandler<MetaMultiStateButton> {
	public MetaMultiStateButtonJSONHandler() {
		this.propertiesJSONHandler = new MetaMultiStateButtonPropertiesJSONHandler();
	}
	
	@Override
	public MetaMultiStateButton newInstance() {
		return new MetaMultiStateButton();
	}

}
