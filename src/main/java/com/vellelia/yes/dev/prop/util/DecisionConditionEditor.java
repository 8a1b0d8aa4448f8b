/*
 * Binds a property sheet entry to the condition text of the MetaDecision node given at
 * construction, storing edits on that node and reading them back from it.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaDecision;

/**
 * Condition formula of a decision node.
 */
final class DecisionConditionEditor extends AbstractObjectProperty {

	private MetaDecision node = null;

	DecisionConditionEditor(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		// metaObject must be a MetaDecision, or this cast throws at construction.
		this.node = (MetaDecision) metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// Any editor value is turned into text by TypeConvertor.toString before it is stored.
		this.node.setCondition(TypeConvertor.toString(value));
	}

	@Override
	public final Object getValue() {
		return this.node.getCondition();
	}
}
