/*
 * Stores or reads the action script of the service task node given at construction: setValue casts
 * the value to MetaBaseScript before deciding what to store, and getValue returns whatever action
 * the node holds.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaServiceTask;
import com.vellelia.yigo.meta.common.MetaBaseScript;

/**
 * Action script a service task runs.
 */
final class ServiceTaskActionEditor extends AbstractObjectProperty {

	private MetaServiceTask node = null;

	ServiceTaskActionEditor(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		this.node = (MetaServiceTask) metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// A non-null value that is not a MetaBaseScript fails this cast with ClassCastException;
		// null passes it and is caught by the check below.
		MetaBaseScript script = (MetaBaseScript) value;
		// A script with no content is dropped.
		if (script == null || script.getContent() == null || script.getContent().isEmpty()) {
			this.node.setAction(null);
		} else {
			this.node.setAction(script);
		}
	}

	@Override
	public final Object getValue() {
		return this.node.getAction();
	}
}
