/*
 * Stores the color of a text editor's embedded text, converting the incoming value with
 * TypeConvertor.toString. The text editor properties are looked up through the inherited
 * getProperties on each call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;

/**
 * 文本框内嵌文本颜色
 */
final class TextEditorEmbedTextColorProperty extends AbstractObjectProperty {

	TextEditorEmbedTextColorProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		// Unlike the setters that call value.toString directly, this one leaves the conversion,
		// including how a null is treated, to TypeConvertor.
		properties.setEmbedTextColor(TypeConvertor.toString(value));
	}

	@Override
	public final Object getValue() {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		return properties.getEmbedTextColor();
	}

}
