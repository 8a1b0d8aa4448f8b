/*
 * Makes a text area's embedded text editable as a string property. Each accessor fetches
 * MetaTextAreaProperties through getProperties. The setter stores the TypeConvertor.toString form
 * of the value, and the getter returns that text unchanged.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;

final class TextAreaEmbedTextProperty extends AbstractObjectProperty {

	/**
	 * 构造函数
	 */
	TextAreaEmbedTextProperty(IPropertyEditorFactory pe, IPropertyObject o) {
		super(pe, o);
	}

	@Override
	public void setValue(Object value) {
		MetaTextAreaProperties pts = (MetaTextAreaProperties) getProperties(o);
		pts.setEmbedText(TypeConvertor.toString(value));
	}

	@Override
	public Object getValue() {
		MetaTextAreaProperties pts = (MetaTextAreaProperties) getProperties(o);
		return pts.getEmbedText();
	}
}
