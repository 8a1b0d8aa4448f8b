package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaNumberEditorPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;

/**
 * Number editor handler; properties are delegated to the number editor properties handler.
 */
public class MetaNumberEditorJSONHandler extends BaseComponentJSONHandler<MetaNumberEditor>{
	
	public MetaNumberEditorJSONHandler(){
		super();
		// Set after super() so that it takes precedence over the base default.
		this.propertiesJSONHandler = new MetaNumberEditorPropertiesJSONHandler();
	}

	@Override
	public MetaNumberEditor newInstance() {
		return new MetaNumberEditor();
	}
}
