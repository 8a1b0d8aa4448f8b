/*
 * Edits the enable value of the operation on a state action, kept as a string. setValue creates
 * the MetaBPMOperation if it is missing and then writes the value's toString(); getValue returns
 * an empty string while no operation exists and the stored value otherwise.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.bpm.process.node.MetaStateAction;

final class ActionOperationEnableProperty extends AbstractObjectProperty {
	private MetaStateAction stateAction = null;
	private AbstractMetaObject metaObject = null;

	ActionOperationEnableProperty(IPropertyEditorFactory editorFactory, IPropertyObject propObj, AbstractMetaObject metaObj) {
		super(editorFactory, propObj);
		this.metaObject = metaObj;
		this.stateAction = (MetaStateAction)this.metaObject;
	}

	@Override
	public final void setValue(Object value) {
		if (this.stateAction.getOperation() == null) {
			MetaBPMOperation operation = new MetaBPMOperation();
			stateAction.setOperation(operation);
		}
		// This runs only after the check above, so getOperation() is non-null here even on the
		// first edit of the action.
		this.stateAction.getOperation().setEnable(value.toString());
	}

	@Override
	public final Object getValue() {
		MetaBPMOperation operation = this.stateAction.getOperation();
		if (operation == null) {
			return "";
		}
		return operation.getEnable();
	}
}
