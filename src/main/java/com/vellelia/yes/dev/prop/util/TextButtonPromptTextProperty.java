/*
 * Makes a text button's prompt text editable as a string property on MetaTextButtonProperties,
 * which is fetched through getProperties on each call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;

final class TextButtonPromptTextProperty extends AbstractObjectProperty {

	/**
	 * 构造函数
	 */
	TextButtonPromptTextProperty(IPropertyEditorFactory pe, IPropertyObject o) {
		super(pe, o);
	}

	@Override
	public void setValue(Object value) {
		MetaTextButtonProperties pts = (MetaTextButtonProperties) getProperties(o);
		// Precondition: value must be non-null, because toString is called on it directly.
		pts.setPromptText(value.toString());
	}

	@Override
	public Object getValue() {
		MetaTextButtonProperties pts = (MetaTextButtonProperties) getProperties(o);
		return pts.getPromptText();
	}
}
