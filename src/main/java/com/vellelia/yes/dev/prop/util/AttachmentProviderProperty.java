/*
 * Reads and writes the provider text of the attachment properties that getProperties resolves for
 * the edited object.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaAttachmentProperties;

final class AttachmentProviderProperty extends AbstractObjectProperty {

	AttachmentProviderProperty(IPropertyEditorFactory pef, IPropertyObject o) {
		super(pef, o);
	}

	/**
	 * Null is stored as the empty string and anything else as its toString text, so setProvider
	 * always receives a non-null string from this method.
	 */
	@Override
	public final void setValue(Object newValue) {
		((MetaAttachmentProperties) this.getProperties(this.o)).setProvider(newValue == null ? "" : newValue.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaAttachmentProperties) this.getProperties(this.o)).getProvider();
	}

}
