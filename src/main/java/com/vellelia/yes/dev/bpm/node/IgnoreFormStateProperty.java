/*
 * Edits the ignore-form-state flag of the process as three states: true, false, or unset (null).
 * The editor sees the unset state as an empty string, and an empty or null value sets it back to
 * null.
 */
package com.vellelia.yes.dev.bpm.node;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;

final class IgnoreFormStateProperty extends AbstractObjectProperty {
	private MetaProcess process = null;
	private DesignProcessDefinition definition;
	
	IgnoreFormStateProperty(DesignProcessDefinition definition, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.definition = definition;
		this.process = definition.metaObject;
	}

	public final void setValue(Object value) {
		if (value == null || value.toString().isEmpty()) {
			this.process.setIgnoreFormState(null);
		} else {
			// Any non-empty text is handed to TypeConvertor.toBoolean, so the stored value depends
			// on how it reads that text.
			this.process.setIgnoreFormState(TypeConvertor.toBoolean(value));
		}
	}

	public final Object getValue() {
		if (this.process.getIgnoreFormState() == null) {
			return "";
		} else {
			return this.process.getIgnoreFormState();
		}
	}
}
