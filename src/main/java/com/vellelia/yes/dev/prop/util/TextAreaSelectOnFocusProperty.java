/*
 * Exposes a text area's select-on-focus flag as a boolean designer property on
 * MetaTextAreaProperties obtained through getProperties.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;

final class TextAreaSelectOnFocusProperty extends AbstractObjectProperty {

	/**
	 * 构造函数
	 */
	TextAreaSelectOnFocusProperty(IPropertyEditorFactory pe, IPropertyObject o) {
		super(pe, o);
	}

	@Override
	public void setValue(Object value) {
		MetaTextAreaProperties pts = (MetaTextAreaProperties) getProperties(o);
		// Parsing ignores case, so "True" gives true, while any other text such as "on" gives
		// false; value must be non-null.
		pts.setSelectOnFocus(Boolean.parseBoolean(value.toString()));
	}

	@Override
	public Object getValue() {
		MetaTextAreaProperties pts = (MetaTextAreaProperties) getProperties(o);
		return pts.isSelectOnFocus();
	}
}
