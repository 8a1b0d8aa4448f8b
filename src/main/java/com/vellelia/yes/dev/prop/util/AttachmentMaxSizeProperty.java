/*
 * Reads and writes the maximum size held in the attachment properties that getProperties resolves
 * for the edited object, converting the editor's text to an int.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaAttachmentProperties;

final class AttachmentMaxSizeProperty extends AbstractObjectProperty {

	AttachmentMaxSizeProperty(IPropertyEditorFactory pef, IPropertyObject o) {
		super(pef, o);
	}

	/**
	 * Null stores -1; any other value goes through toString and Integer.parseInt, so "2048" stores
	 * 2048, and non-numeric text throws before anything is written.
	 */
	@Override
	public final void setValue(Object newValue) {
		((MetaAttachmentProperties) this.getProperties(this.o)).setMaxSize(newValue == null ? -1 : Integer.parseInt(newValue.toString()));
	}

	@Override
	public final Object getValue() {
		return ((MetaAttachmentProperties) this.getProperties(this.o)).getMaxSize();
	}

}
