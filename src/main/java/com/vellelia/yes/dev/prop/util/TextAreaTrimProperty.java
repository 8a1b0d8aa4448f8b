/*
 * Exposes a text area's trim flag as a boolean designer property, reading and writing
 * MetaTextAreaProperties fetched through getProperties on each call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;

final class TextAreaTrimProperty extends AbstractObjectProperty {

	/**
	 * 构造函数
	 */
	TextAreaTrimProperty(IPropertyEditorFactory pe, IPropertyObject o) {
		super(pe, o);
	}

	@Override
	public void setValue(Object value) {
		MetaTextAreaProperties pts = (MetaTextAreaProperties) getProperties(o);
		// "true" in any letter case enables trimming, and any other string disables it; value must
		// be non-null.
		pts.setTrim(Boolean.parseBoolean(value.toString()));
	}

	@Override
	public Object getValue() {
		MetaTextAreaProperties pts = (MetaTextAreaProperties) getProperties(o);
		return pts.isTrim();
	}
}
