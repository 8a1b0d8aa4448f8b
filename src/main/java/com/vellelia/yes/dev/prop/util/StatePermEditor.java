/*
 * Binds the permission object of the state node held since construction: setValue stores the value
 * cast to MetaPerm, and getValue returns the node's current permission object.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaState;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;

/**
 * Rights a state node grants; the rights dialog gives a MetaPerm or null.
 */
final class StatePermEditor extends AbstractObjectProperty {

	private MetaState node = null;

	StatePermEditor(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		this.node = (MetaState) metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// null passes the cast and is stored as is; any other type throws ClassCastException.
		this.node.setPerm((MetaPerm) value);
	}

	@Override
	public final Object getValue() {
		return this.node.getPerm();
	}
}
