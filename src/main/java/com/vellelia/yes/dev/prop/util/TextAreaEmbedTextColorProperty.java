/*
 * Makes a text area's embedded text color editable. Written values are converted by
 * TypeConvertor.toString and stored as is, and reads return the stored string.
 * MetaTextAreaProperties is looked up through getProperties again on each call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;

final class TextAreaEmbedTextColorProperty extends AbstractObjectProperty {

	/**
	 * 构造函数
	 */
	TextAreaEmbedTextColorProperty(IPropertyEditorFactory pe, IPropertyObject o) {
		super(pe, o);
	}

	@Override
	public void setValue(Object value) {
		MetaTextAreaProperties pts = (MetaTextAreaProperties) getProperties(o);
		// Conversion goes through TypeConvertor rather than calling toString on value directly.
		pts.setEmbedTextColor(TypeConvertor.toString(value));
	}

	@Override
	public Object getValue() {
		MetaTextAreaProperties pts = (MetaTextAreaProperties) getProperties(o);
		return pts.getEmbedTextColor();
	}
}
