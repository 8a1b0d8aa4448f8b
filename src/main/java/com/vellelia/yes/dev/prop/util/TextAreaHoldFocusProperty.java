/*
 * Exposes a text area's hold-focus flag as a boolean designer property, reading and writing
 * MetaTextAreaProperties obtained through getProperties on each call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;

final class TextAreaHoldFocusProperty extends AbstractObjectProperty {

	/**
	 * 构造函数
	 */
	TextAreaHoldFocusProperty(IPropertyEditorFactory pe, IPropertyObject o) {
		super(pe, o);
	}

	@Override
	public void setValue(Object value) {
		MetaTextAreaProperties pts = (MetaTextAreaProperties) getProperties(o);
		// Boolean.parseBoolean ignores case: "TRUE" gives true, while "yes" or "1" give false;
		// value itself must be non-null.
		pts.setHoldFocus(Boolean.parseBoolean(value.toString()));
	}

	@Override
	public Object getValue() {
		MetaTextAreaProperties pts = (MetaTextAreaProperties) getProperties(o);
		return pts.isHoldFocus();
	}
}
