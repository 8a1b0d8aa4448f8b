/*
 * Exposes an image control's image text to the property editor. It reads and writes it on the
 * MetaImageProperties that getProperties returns for o.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;

final class ImageProperty extends AbstractObjectProperty {

	ImageProperty(IPropertyEditorFactory editorFactory, IPropertyObject o) {
		super(editorFactory, o);
	}

	/**
	 * The value must be non-null because toString is called on it.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaImageProperties) this.getProperties(this.o)).setImage(value.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaImageProperties) this.getProperties(this.o)).getImage();
	}
}
