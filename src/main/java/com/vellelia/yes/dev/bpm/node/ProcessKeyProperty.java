/*
 * Exposes the process key as an editable property. Reads and writes go straight to the MetaProcess
 * that the designer held as metaObject when the property was built.
 */
package com.vellelia.yes.dev.bpm.node;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;

final class ProcessKeyProperty extends AbstractObjectProperty {
	private DesignProcessDefinition processDefinition;

	private MetaProcess process = null;

	ProcessKeyProperty(DesignProcessDefinition formDesignUI, IPropertyEditorFactory editorFactory, IPropertyObject parentPropertyObject) {
		super(editorFactory, parentPropertyObject);
		this.processDefinition = formDesignUI;
		// Captured once, so a later replacement of the designer's metaObject is not seen by this
		// property.
		this.process = this.processDefinition.metaObject;
	}

	@Override
	public void setValue(Object value) {
		// Stores value.toString(), so a null value throws NullPointerException.
		this.process.setKey(value.toString());
	}

	@Override
	public Object getValue() {
		return this.process.getKey();
	}
}
