/*
 * Converts number-editor controls to and from JSON via the inherited component handling, adding
 * only a number-editor properties handler and a factory for blank editors.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaNumberEditorPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;

public class MetaNumberEditorJSONHandler extends BaseComponentJSONHandler<MetaNumberEditor> {

	public MetaNumberEditorJSONHandler() {
		this.propertiesJSONHandler = new MetaNumberEditorPropertiesJSONHandler();
	}

	@Override
	public MetaNumberEditor newInstance() {
		return new MetaNumberEditor();
	}
}
