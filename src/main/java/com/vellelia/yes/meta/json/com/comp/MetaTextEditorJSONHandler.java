/*
 * Plugs the text-editor properties handler into the inherited field and creates empty
 * MetaTextEditor objects, leaving the rest of the JSON mapping to BaseComponentJSONHandler.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaTextEditorPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;

public class MetaTextEditorJSONHandler extends BaseComponentJSONHandler<MetaTextEditor> {
	public MetaTextEditorJSONHandler() {
		this.propertiesJSONHandler = new MetaTextEditorPropertiesJSONHandler();

	}
	@Override
	public MetaTextEditor newInstance() {
		return new MetaTextEditor();
	}
}
