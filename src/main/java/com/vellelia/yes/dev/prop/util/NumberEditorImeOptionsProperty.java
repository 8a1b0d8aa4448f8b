/*
 * Lets the property sheet work with a number editor's IME options as text: setValue parses the
 * value's string form with EditorImeOptions.parse before storing it, and getValue turns the stored
 * options back into text with EditorImeOptions.toString.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.EditorImeOptions;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;

/**
 * Keyboard action of a number editor on a touch device.
 */
final class NumberEditorImeOptionsProperty extends AbstractObjectProperty {

	NumberEditorImeOptionsProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
		MetaNumberEditorProperties properties = getProperties(o);
		// value must not be null, because its toString is called before parsing.
		properties.setImeOptions(EditorImeOptions.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaNumberEditorProperties properties = getProperties(o);
		return EditorImeOptions.toString(properties.getImeOptions());
	}
}
