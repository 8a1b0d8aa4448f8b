/*
 * Maps text editor components to and from JSON through BaseComponentJSONHandler. This subclass
 * only supplies new instances and a text-editor properties handler.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaTextEditorPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;

public class MetaTextEditorJSONHandler extends BaseComponentJSONHandler<MetaTextEditor> {
	
	public MetaTextEditorJSONHandler() {
		super();
		propertiesJSONHandler = new MetaTextEditorPropertiesJSONHandler();
	}
	
	@Override
	public MetaTextEditor newInstance() {
		return new MetaTextEditor();
	}
}
