/*
 * Edits the process version number, parsing the editor's text into an int.
 */
package com.vellelia.yes.dev.bpm.node;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;

final class VersionProperty extends AbstractObjectProperty {
	private MetaProcess process = null;
	private DesignProcessDefinition definition;
	
	VersionProperty(DesignProcessDefinition definition, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.definition = definition;
		this.process = definition.metaObject;
	}

	public final void setValue(Object value) {
		// Non-integer text throws NumberFormatException and null throws NullPointerException; the
		// version is then left unchanged.
		this.process.setVersion(Integer.parseInt(value.toString()));
	}

	public final Object getValue() {
		return this.process.getVersion();
	}
}
