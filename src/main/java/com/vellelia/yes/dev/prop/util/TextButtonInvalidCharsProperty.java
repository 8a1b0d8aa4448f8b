/*
 * Makes a text button's invalid-character setting editable as a string property on
 * MetaTextButtonProperties, which is looked up through getProperties on every call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;

final class TextButtonInvalidCharsProperty extends AbstractObjectProperty {

	/**
	 * 构造函数
	 */
	TextButtonInvalidCharsProperty(IPropertyEditorFactory pe, IPropertyObject o) {
		super(pe, o);
	}

	@Override
	public void setValue(Object value) {
		MetaTextButtonProperties pts = (MetaTextButtonProperties) getProperties(o);
		// value must be non-null, because toString is called on it directly.
		pts.setInvalidChars(value.toString());
	}

	@Override
	public Object getValue() {
		MetaTextButtonProperties pts = (MetaTextButtonProperties) getProperties(o);
		return pts.getInvalidChars();
	}
}
