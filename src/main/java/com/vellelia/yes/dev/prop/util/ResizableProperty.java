/*
 * Edits the resizable flag in the MetaBody of the DesignForm2 that is the property object. The
 * value is turned into a boolean with Boolean.parseBoolean on set and read back straight from the
 * body on get.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class ResizableProperty extends AbstractObjectProperty {

	ResizableProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	/**
	 * Only "true" in any letter case gives true; every other string, including "1" or "yes",
	 * stores false.
	 */
	@Override
	public final void setValue(Object value) {
		((DesignForm2) this.o).getMetaBody().setResizable(Boolean.parseBoolean(value.toString()));
	}

	@Override
	public final Object getValue() {
		return ((DesignForm2) this.o).getMetaBody().isResizable();
	}
}
