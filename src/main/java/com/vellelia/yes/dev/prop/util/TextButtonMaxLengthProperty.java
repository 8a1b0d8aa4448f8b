/*
 * Makes a text button's maximum length editable as an integer property on
 * MetaTextButtonProperties, which is fetched through getProperties on each call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;

final class TextButtonMaxLengthProperty extends AbstractObjectProperty {

	/**
	 * 构造函数
	 */
	TextButtonMaxLengthProperty(IPropertyEditorFactory pe, IPropertyObject o) {
		super(pe, o);
	}

	@Override
	public void setValue(Object value) {
		// A null value stores 0 and returns at once.
		if (value == null) {
			MetaTextButtonProperties pts = (MetaTextButtonProperties) getProperties(o);
			pts.setMaxLength(value == null ? 0 : Integer.parseInt(value.toString()));
			return;
		}

		MetaTextButtonProperties pts = (MetaTextButtonProperties) getProperties(o);
		// A non-null value is parsed from its string form, so "50" stores 50, while "5x" throws
		// NumberFormatException and keeps the previous length.
		pts.setMaxLength(value == null ? 0 : Integer.parseInt(value.toString()));
	}

	@Override
	public Object getValue() {
		MetaTextButtonProperties pts = (MetaTextButtonProperties) getProperties(o);
		return pts.getMaxLength();
	}
}
