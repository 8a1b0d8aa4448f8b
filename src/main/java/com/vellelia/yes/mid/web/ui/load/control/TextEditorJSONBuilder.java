package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.TextEditorPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;

/**
 * Builder for text editors; its properties come from the text editor properties builder.
 */
public class TextEditorJSONBuilder extends BaseComponentJSONBuilder<MetaTextEditor> {

	public TextEditorJSONBuilder() {
		// Each builder instance gets its own properties builder, set before any load call.
		this.propertiesJSONBuilder = new TextEditorPropertiesJSONBuilder();
	}
}
