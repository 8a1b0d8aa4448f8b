/*
 * Pairs the base component handler with a step-editor properties handler, which the constructor
 * assigns, and creates new MetaStepEditor instances through newInstance.
 */
package com.vellelia.yes.mid.web.json.com.comp;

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
