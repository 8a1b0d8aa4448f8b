/*
 * Handles text area properties with the same JSON keys as the text editor handler, overriding only
 * newInstance so a MetaTextAreaProperties is created.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;

public class MetaTextAreaPropertiesJSONHandler extends MetaTextEditorPropertiesJSONHandler {

	@Override
	public MetaTextAreaProperties newInstance() {
		return new MetaTextAreaProperties();
	}
}
