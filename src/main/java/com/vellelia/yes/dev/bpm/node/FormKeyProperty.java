/*
 * Edits the form key of the process metadata and, after each change, clears the permissions held
 * by the definition.
 */
package com.vellelia.yes.dev.bpm.node;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;

final class FormKeyProperty extends AbstractObjectProperty {
	private MetaProcess process = null;
	private DesignProcessDefinition definition;
	
	FormKeyProperty(DesignProcessDefinition definition, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.definition = definition;
		this.process = definition.metaObject;
	}

	public final void setValue(Object value) {
		// A null value throws a NullPointerException here, before anything is changed.
		this.process.setFormKey(value.toString());
		// Permissions are cleared after the key is set; the inherited o must be a
		// DesignProcessDefinition or the cast fails.
		this.definition.clearPerm((DesignProcessDefinition) this.o);
	}

	public final Object getValue() {
		return this.process.getFormKey();
	}
}
