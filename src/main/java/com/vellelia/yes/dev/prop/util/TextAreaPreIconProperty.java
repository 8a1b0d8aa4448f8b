/*
 * Makes a text area's pre-icon editable as a string property on MetaTextAreaProperties, which is
 * looked up through getProperties on each call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;

final class TextAreaPreIconProperty extends AbstractObjectProperty {

	/**
	 * 构造函数
	 */
	TextAreaPreIconProperty(IPropertyEditorFactory pe, IPropertyObject o) {
		super(pe, o);
	}

	@Override
	public void setValue(Object value) {
		MetaTextAreaProperties pts = (MetaTextAreaProperties) getProperties(o);
		// Precondition: value must be non-null, because toString is called on it directly.
		pts.setPreIcon(value.toString());
	}

	@Override
	public Object getValue() {
		MetaTextAreaProperties pts = (MetaTextAreaProperties) getProperties(o);
		return pts.getPreIcon();
	}
}
