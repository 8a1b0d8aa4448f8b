/*
 * Makes a text area's prompt text editable as a string property on MetaTextAreaProperties, which
 * is fetched again through getProperties on every call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;

final class TextAreaPromptTextProperty extends AbstractObjectProperty {

	/**
	 * 构造函数
	 */
	TextAreaPromptTextProperty(IPropertyEditorFactory pe, IPropertyObject o) {
		super(pe, o);
	}

	@Override
	public void setValue(Object value) {
		MetaTextAreaProperties pts = (MetaTextAreaProperties) getProperties(o);
		// value must be non-null because toString is called on it; the stored prompt is that
		// string.
		pts.setPromptText(value.toString());
	}

	@Override
	public Object getValue() {
		MetaTextAreaProperties pts = (MetaTextAreaProperties) getProperties(o);
		return pts.getPromptText();
	}
}
