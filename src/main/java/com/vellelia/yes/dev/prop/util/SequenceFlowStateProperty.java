/*
 * Edits the state string of a sequence flow. setValue converts the incoming value with
 * TypeConvertor.toString before storing it, and getValue returns the stored state.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.transition.MetaSequenceFlow;

final class SequenceFlowStateProperty extends AbstractObjectProperty {
	private MetaSequenceFlow sequenceFlow = null;
	private AbstractMetaObject metaObject = null;

	SequenceFlowStateProperty(IPropertyEditorFactory editorFactory, IPropertyObject propObj, AbstractMetaObject metaObj) {
		super(editorFactory, propObj);
		this.metaObject = metaObj;
		// The cast runs once at construction, so a metaObj that is not a MetaSequenceFlow fails at
		// once.
		this.sequenceFlow = (MetaSequenceFlow)this.metaObject;
	}

	@Override
	public final void setValue(Object value) {
		this.sequenceFlow.setState(TypeConvertor.toString(value));
	}

	@Override
	public final Object getValue() {
		// Returns the stored state as it is, without converting it back to another type.
		return this.sequenceFlow.getState();
	}
}
