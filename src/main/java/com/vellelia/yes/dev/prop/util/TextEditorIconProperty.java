/*
 * Edits the icon of a text editor, storing the value after TypeConvertor.toString and reading the
 * icon string back from the same properties object.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;

/**
 * 文本编辑框的图标属性
 */
final class TextEditorIconProperty extends AbstractObjectProperty {

	TextEditorIconProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		// Unlike the button icon, this uses TypeConvertor rather than value.toString, so
		// conversion of the incoming value is left to that helper.
		properties.setIcon(TypeConvertor.toString(value));

	}

	@Override
	public final Object getValue() {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		return properties.getIcon();
	}

}
