/*
 * Binds a property editor to the action script of a state action's operation. setValue creates a
 * MetaBPMOperation on first write and then stores the script, or null to clear it; getValue
 * returns null while no operation exists.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.bpm.process.node.MetaStateAction;
import com.vellelia.yigo.meta.common.MetaBaseScript;

/**
 * 对应操作的动作
 */
final class ActionOperationActionProperty extends AbstractObjectProperty {
	private AbstractMetaObject metaObject = null;

	ActionOperationActionProperty(IPropertyEditorFactory editorFactory, IPropertyObject propObj, AbstractMetaObject metaObj) {
		super(editorFactory, propObj);
		this.metaObject = metaObj;
	}

	@Override
	public final void setValue(Object value) {
		// The cast happens on each call rather than in the constructor, so a metaObj that is not a
		// MetaStateAction throws ClassCastException only when the value is first read or written.
		MetaStateAction stateAction = (MetaStateAction)this.metaObject;
		if (stateAction.getOperation() == null) {
			stateAction.setOperation(new MetaBPMOperation());
		}
		if (value == null) {
			stateAction.getOperation().setAction(null);
		}
		else {
			stateAction.getOperation().setAction((MetaBaseScript)value);
		}
	}

	@Override
	public final Object getValue() {
		MetaStateAction stateAction = (MetaStateAction)this.metaObject;
		MetaBPMOperation operation = stateAction.getOperation();
		if (operation == null) {
			return null;
		}
		return operation.getAction();
	}
}
