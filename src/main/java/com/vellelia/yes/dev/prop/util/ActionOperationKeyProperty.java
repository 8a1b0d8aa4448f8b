/*
 * Edits the key of the operation attached to a state action. setValue creates the MetaBPMOperation
 * when none exists and stores the value's toString(); getValue returns an empty string until an
 * operation is present.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.bpm.process.node.MetaStateAction;

final class ActionOperationKeyProperty extends AbstractObjectProperty {
	private MetaStateAction stateAction = null;
	private AbstractMetaObject metaObject = null;

	ActionOperationKeyProperty(IPropertyEditorFactory editorFactory, IPropertyObject propObj, AbstractMetaObject metaObj) {
		super(editorFactory, propObj);
		this.metaObject = metaObj;
		this.stateAction = (MetaStateAction)this.metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// Reading a key never creates an operation; only this write path does, so an unedited
		// action keeps a null operation.
		if (this.stateAction.getOperation() == null) {
			MetaBPMOperation operation = new MetaBPMOperation();
			stateAction.setOperation(operation);
		}
		this.stateAction.getOperation().setKey(value.toString());
	}

	@Override
	public final Object getValue() {
		MetaBPMOperation operation = this.stateAction.getOperation();
		if (operation == null) {
			return "";
		}
		return operation.getKey();
	}
}
