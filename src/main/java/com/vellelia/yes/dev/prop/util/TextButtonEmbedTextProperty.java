/*
 * Makes a text button's embedded text editable. Each accessor fetches MetaTextButtonProperties
 * through getProperties. The setter stores the TypeConvertor.toString form of the value, and the
 * getter returns the stored text.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;

final class TextButtonEmbedTextProperty extends AbstractObjectProperty {

	/**
	 * 构造函数
	 */
	TextButtonEmbedTextProperty(IPropertyEditorFactory pe, IPropertyObject o) {
		super(pe, o);
	}

	@Override
	public void setValue(Object value) {
		MetaTextButtonProperties pts = (MetaTextButtonProperties) getProperties(o);
		pts.setEmbedText(TypeConvertor.toString(value));
	}

	@Override
	public Object getValue() {
		MetaTextButtonProperties pts = (MetaTextButtonProperties) getProperties(o);
		return pts.getEmbedText();
	}
}
