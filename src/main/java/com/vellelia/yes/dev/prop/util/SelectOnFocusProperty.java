/*
 * Maps a number editor's select-on-focus flag between editor values and the boolean in
 * MetaNumberEditorProperties: setValue parses the value's text and getValue boxes the stored flag,
 * so Boolean.TRUE reads back as TRUE and "yes" as FALSE.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;

/**
 * Binds the select-on-focus flag of a number editor.
 */
final class SelectOnFocusProperty extends AbstractObjectProperty {
	SelectOnFocusProperty(IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
	}

	/**
	 * A null value throws NullPointerException at toString instead of storing false.
	 */
	@Override
	public final void setValue(Object newValue) {
		// Properties of any other type throw ClassCastException here.
		MetaNumberEditorProperties properties = (MetaNumberEditorProperties) super
				.getProperties(this.o);
		// Only the text "true", in any case, gives true; anything else stores false.
		properties
				.setSelectOnFocus(Boolean.parseBoolean(newValue.toString()));
	}

	@Override
	public final Object getValue() {
		MetaNumberEditorProperties properties = (MetaNumberEditorProperties) super
				.getProperties(this.o);
		return Boolean.valueOf(properties
				.isSelectOnFocus());
	}
}
