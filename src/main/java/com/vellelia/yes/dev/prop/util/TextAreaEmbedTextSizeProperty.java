/*
 * Makes a text area's embedded text size editable. Each accessor re-fetches MetaTextAreaProperties
 * through getProperties.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;

final class TextAreaEmbedTextSizeProperty extends AbstractObjectProperty {

	/**
	 * 构造函数
	 */
	TextAreaEmbedTextSizeProperty(IPropertyEditorFactory pe, IPropertyObject o) {
		super(pe, o);
	}

	@Override
	public void setValue(Object value) {
		MetaTextAreaProperties pts = (MetaTextAreaProperties) getProperties(o);
		// The size is stored as the integer that TypeConvertor.toInteger produces from the value,
		// so the editor may supply it in another form.
		pts.setEmbedTextSize(TypeConvertor.toInteger(value));
	}

	@Override
	public Object getValue() {
		MetaTextAreaProperties pts = (MetaTextAreaProperties) getProperties(o);
		return pts.getEmbedTextSize();
	}
}
