/*
 * Binds an attachment control's allowed-types text to the property editor. It reads and writes the
 * value on the MetaAttachmentProperties that getProperties returns for o.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaAttachmentProperties;

final class AttachmentAllowedTypesProperty extends AbstractObjectProperty {

	AttachmentAllowedTypesProperty(IPropertyEditorFactory editorFactory, IPropertyObject o) {
		super(editorFactory, o);
	}

	/**
	 * A null value is stored as an empty string, not as null. Any other value is stored as its
	 * toString text.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaAttachmentProperties) this.getProperties(this.o))
				.setAllowedTypes(value == null ? "" : value.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaAttachmentProperties) this.getProperties(this.o)).getAllowedTypes();
	}
}
