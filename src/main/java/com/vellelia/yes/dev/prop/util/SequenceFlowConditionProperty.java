/*
 * Edits the condition string of a sequence flow. setValue stores value.toString() and getValue
 * returns the stored condition; the metaObj given at construction must be a MetaSequenceFlow.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.transition.MetaSequenceFlow;

final class SequenceFlowConditionProperty extends AbstractObjectProperty {
	private MetaSequenceFlow sequenceFlow = null;
	private AbstractMetaObject metaObject = null;

	SequenceFlowConditionProperty(IPropertyEditorFactory editorFactory, IPropertyObject propObj, AbstractMetaObject metaObj) {
		super(editorFactory, propObj);
		this.metaObject = metaObj;
		this.sequenceFlow = (MetaSequenceFlow)this.metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// GateWayConditionProperty converts its value with TypeConvertor.toString; this one calls
		// toString() on the value directly.
		this.sequenceFlow.setCondition(value.toString());
	}

	@Override
	public final Object getValue() {
		return this.sequenceFlow.getCondition();
	}
}
