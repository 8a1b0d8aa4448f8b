package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaNumberInfoEditorPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaNumberInfoEditor;

/**
 * Number info editor handler; properties are delegated to the number info editor properties
 * handler.
 */
public class MetaNumberInfoEditorJSONHandler extends BaseComponentJSONHandler<MetaNumberInfoEditor>{
	public MetaNumberInfoEditorJSONHandler(){
		super();
		// Assigned after super() so that it replaces any base default.
		this.propertiesJSONHandler = new MetaNumberInfoEditorPropertiesJSONHandler();
	}
	
	@Override
	public MetaNumberInfoEditor newInstance() {
		return new MetaNumberInfoEditor();
	}

}
