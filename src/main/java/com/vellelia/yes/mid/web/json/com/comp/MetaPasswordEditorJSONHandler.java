/*
 * Converts password-editor controls to and from JSON through the inherited component logic, adding
 * a password-editor properties handler and a factory for empty instances.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaPasswordEditorPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaPasswordEditor;

public class MetaPasswordEditorJSONHandler extends BaseComponentJSONHandler<MetaPasswordEditor> {

	public MetaPasswordEditorJSONHandler() {
		this.propertiesJSONHandler = new MetaPasswordEditorPropertiesJSONHandler();
	}

	@Override
	public MetaPasswordEditor newInstance() {
		return new MetaPasswordEditor();
	}
}
