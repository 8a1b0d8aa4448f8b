/*
 * Edits a number editor's rounding mode as text. setValue parses the editor's string with
 * RoundingMode.parse, and getValue renders the stored mode back with RoundingMode.toString.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.RoundingMode;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;

final class RoundingModeProperty extends AbstractObjectProperty {
	RoundingModeProperty(IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
	}

	@Override
	public final void setValue(Object newValue) {
		// The properties are looked up again on each call and must be MetaNumberEditorProperties,
		// or the cast throws.
		MetaNumberEditorProperties properties = (MetaNumberEditorProperties) super
				.getProperties(this.o);
		properties.setRoundingMode(RoundingMode
				.parse(newValue.toString()));
	}

	@Override
	public final Object getValue() {
		MetaNumberEditorProperties properties = (MetaNumberEditorProperties) super
				.getProperties(this.o);
		// Converts back to text so the editor only ever deals in strings, mirroring the parse in
		// setValue.
		return RoundingMode.toString(properties
				.getRoundingMode());
	}
}
