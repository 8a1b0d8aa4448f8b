/*
 * Makes a text area's maximum length editable as an integer property, stored on
 * MetaTextAreaProperties fetched through getProperties on each call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;

final class TextAreaMaxLengthProperty extends AbstractObjectProperty {

	/**
	 * 构造函数
	 */
	TextAreaMaxLengthProperty(IPropertyEditorFactory pe, IPropertyObject o) {
		super(pe, o);
	}

	@Override
	public void setValue(Object value) {
		MetaTextAreaProperties pts = (MetaTextAreaProperties) getProperties(o);
		// A null value stores 0. Otherwise the string form is parsed, so "200" stores 200, while
		// "abc" throws NumberFormatException and leaves the old length in place.
		pts.setMaxLength(value == null ? 0 : Integer.parseInt(value.toString()));
	}

	@Override
	public Object getValue() {
		MetaTextAreaProperties pts = (MetaTextAreaProperties) getProperties(o);
		return pts.getMaxLength();
	}
}
