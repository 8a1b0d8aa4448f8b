/*
 * Reads and writes the create trigger formula of the state node given at construction, storing
 * each incoming value as its TypeConvertor.toString text and returning the stored text on read.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaState;

/**
 * Formula a state node runs when it is entered.
 */
final class StateCreateTriggerEditor extends AbstractObjectProperty {

	private MetaState node = null;

	StateCreateTriggerEditor(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		// The cast requires a MetaState; any other metaObject throws ClassCastException when the
		// editor is built.
		this.node = (MetaState) metaObject;
	}

	@Override
	public final void setValue(Object value) {
		this.node.setCreateTrigger(TypeConvertor.toString(value));
	}

	@Override
	public final Object getValue() {
		return this.node.getCreateTrigger();
	}
}
