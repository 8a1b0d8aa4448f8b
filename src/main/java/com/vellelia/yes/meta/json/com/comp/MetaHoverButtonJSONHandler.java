/*
 * Serializes hover button controls through the shared component handler, plugging in a dedicated
 * properties handler; newInstance supplies a blank button when JSON is read back.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaHoverButtonPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaHoverButton;

public class MetaHoverButtonJSONHandler extends BaseComponentJSONHandler<MetaHoverButton>{

	public MetaHoverButtonJSONHandler() {
		this.propertiesJSONHandler = new MetaHoverButtonPropertiesJSONHandler();
	}
	
	@Override
	public MetaHoverButton newInstance() {
		return new MetaHoverButton();
	}

}
