/*
 * Exposes the impl string of an attachment control as an editable property. getValue reads it and
 * setValue writes it, both through the MetaAttachmentProperties that the base class looks up for
 * the inherited o.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaAttachmentProperties;

final class AttachmentImplProperty extends AbstractObjectProperty {
	AttachmentImplProperty(IPropertyEditorFactory editorFactory, IPropertyObject object) {
		super(editorFactory, object);
	}

	/**
	 * A null value is stored as an empty string rather than null. Any other value is stored as its
	 * toString text.
	 */
	@Override
	public final void setValue(Object object) {
		((MetaAttachmentProperties) super.getProperties(o)).setImpl(object == null ? "" : object.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaAttachmentProperties) super.getProperties(o)).getImpl();
	}
}
