/*
 * Edits the process's work item lock setting. The editor works with text, so setValue parses it
 * into a BPMLockType and getValue turns the stored type back into text with BPMLockType.toString.
 */
package com.vellelia.yes.dev.bpm.node;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.BPMLockType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;

final class LockWorkitemProperty extends AbstractObjectProperty {
	private MetaProcess process = null;
	private DesignProcessDefinition definition;
	
	LockWorkitemProperty(DesignProcessDefinition definition, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.definition = definition;
		this.process = definition.metaObject;
	}

	public final void setValue(Object value) {
		this.process.setLockWorkitem(BPMLockType.parse(TypeConvertor.toString(value)));
	}

	public final Object getValue() {
		return BPMLockType.toString(this.process.getLockWorkitem());
	}
}
