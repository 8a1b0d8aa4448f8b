/*
 * Builds a MetaPasswordEditor component and attaches a handler for its password-editor-specific
 * properties.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaPasswordEditorPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaPasswordEditor;

public class MetaPasswordEditorJSONHandler extends BaseComponentJSONHandler<MetaPasswordEditor>{
	
	public MetaPasswordEditorJSONHandler(){
		super();
		// Set after super() completes, so this handler overrides whatever the base constructor
		// left in the field.
		this.propertiesJSONHandler = new MetaPasswordEditorPropertiesJSONHandler();
	}

	@Override
	public MetaPasswordEditor newInstance() {
		return new MetaPasswordEditor();
	}
}
