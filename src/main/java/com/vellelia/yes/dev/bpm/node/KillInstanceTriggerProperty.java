/*
 * Edits the kill-instance trigger of the process metadata, turning whatever the editor supplies
 * into a string with TypeConvertor before storing it and returning the stored string unchanged.
 */
package com.vellelia.yes.dev.bpm.node;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;

final class KillInstanceTriggerProperty extends AbstractObjectProperty {
	private MetaProcess process = null;
	private DesignProcessDefinition definition;
	
	KillInstanceTriggerProperty(DesignProcessDefinition definition, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.definition = definition;
		this.process = definition.metaObject;
	}

	public final void setValue(Object value) {
		this.process.setKillInstanceTrigger(TypeConvertor.toString(value));
	}

	public final Object getValue() {
		return this.process.getKillInstanceTrigger();
	}
}
