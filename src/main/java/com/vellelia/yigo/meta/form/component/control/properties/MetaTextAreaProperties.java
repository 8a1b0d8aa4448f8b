package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * The properties of a text area: those of a text editor.
 */
public class MetaTextAreaProperties extends MetaTextEditorProperties {

	/**
	 * Overridden so new instances keep the text area type.
	 */
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTextAreaProperties();
	}
}
