/*
 * Maps text area components to and from JSON through BaseComponentJSONHandler. This subclass only
 * supplies new instances and a text-area properties handler.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaTextAreaPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaTextArea;

public class MetaTextAreaJSONHandler extends BaseComponentJSONHandler<MetaTextArea> {
	
	public MetaTextAreaJSONHandler() {
		super();
		propertiesJSONHandler = new MetaTextAreaPropertiesJSONHandler();
	}
	
	@Override
	public MetaTextArea newInstance() {
		return new MetaTextArea();
	}
}
