/*
 * Edits the IME options of a number editor. It converts between the text used by the property
 * editor and the EditorImeOptions value kept in MetaNumberEditorProperties.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.EditorImeOptions;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;

final class ImeOptionsProperty extends AbstractObjectProperty {
	ImeOptionsProperty(IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
	}

	@Override
	public final void setValue(Object newValue) {
		// The properties object is fetched on every call rather than held in a field. Each access
		// therefore works on whatever getProperties returns at that moment.
		MetaNumberEditorProperties properties = (MetaNumberEditorProperties) super
				.getProperties(this.o);
		properties.setImeOptions(EditorImeOptions
				.parse(newValue.toString()));
	}

	@Override
	public final Object getValue() {
		MetaNumberEditorProperties properties = (MetaNumberEditorProperties) super
				.getProperties(this.o);
		// Turns the stored value back into text with EditorImeOptions.toString, the counterpart of
		// the parse in setValue.
		return EditorImeOptions.toString(properties
				.getImeOptions());
	}
}
