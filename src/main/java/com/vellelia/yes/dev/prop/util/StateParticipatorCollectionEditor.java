/*
 * Passes the participator collection of a state node between the property sheet and the node:
 * setValue casts the value to MetaParticipatorCollection and stores it, and getValue returns
 * whatever collection the node holds.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaState;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;

/**
 * Participators of a state node, as the participator dialog gives them.
 */
final class StateParticipatorCollectionEditor extends AbstractObjectProperty {

	private MetaState node = null;

	StateParticipatorCollectionEditor(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		this.node = (MetaState) metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// A non-null value of another type fails this cast; null is not checked here and goes to
		// the node as is.
		this.node.setParticipatorCollection((MetaParticipatorCollection) value);
	}

	@Override
	public final Object getValue() {
		return this.node.getParticipatorCollection();
	}
}
