/*
 * Holds no backing data: setValue discards its argument and getValue returns null on every call,
 * whatever object it is bound to.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class PlaceholderProperty extends AbstractObjectProperty {
	PlaceholderProperty(IPropertyEditorFactory factory, IPropertyObject object) {
		super(factory, object);
	}

	@Override
	public final void setValue(Object value) {
	}

	@Override
	public final Object getValue() {
		return null;
	}
}
