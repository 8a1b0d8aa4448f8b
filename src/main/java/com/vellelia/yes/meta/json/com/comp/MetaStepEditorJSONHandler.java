/*
 * Hooks step editors into the generic component JSON handler; a step-editor properties handler is
 * placed in the inherited field on construction, and newInstance returns a blank MetaStepEditor.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaStepEditorPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaStepEditor;

public class MetaStepEditorJSONHandler extends BaseComponentJSONHandler<MetaStepEditor> {

	public MetaStepEditorJSONHandler() {
		this.propertiesJSONHandler = new MetaStepEditorPropertiesJSONHandler();
	}

	@Override
	public MetaStepEditor newInstance() {
		return new MetaStepEditor();
	}
	
}
