/*
 * Converts number-info-editor controls to and from JSON through the inherited component handling.
 * It adds only the matching properties handler and a factory for empty instances.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaNumberInfoEditorPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaNumberInfoEditor;

public class MetaNumberInfoEditorJSONHandler extends BaseComponentJSONHandler<MetaNumberInfoEditor> {

	public MetaNumberInfoEditorJSONHandler() {
		this.propertiesJSONHandler = new MetaNumberInfoEditorPropertiesJSONHandler();
	}

	@Override
	public MetaNumberInfoEditor newInstance() {
		return new MetaNumberInfoEditor();
	}
}
