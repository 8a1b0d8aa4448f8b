/*
 * Edits the visible value of the operation attached to a state action, stored as a string.
 * setValue creates the MetaBPMOperation on first write, shared with the other operation properties
 * of that action; getValue returns an empty string while no operation exists.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.bpm.process.node.MetaStateAction;

/**
 * 操作的可见性
 */
final class ActionOperationVisibleProperty extends AbstractObjectProperty {
	private MetaStateAction stateAction = null;
	private AbstractMetaObject metaObject = null;

	ActionOperationVisibleProperty(IPropertyEditorFactory editorFactory, IPropertyObject propObj, AbstractMetaObject metaObj) {
		super(editorFactory, propObj);
		this.metaObject = metaObj;
		this.stateAction = (MetaStateAction)this.metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// Without this step a first edit would call setVisible on a null operation.
		if (this.stateAction.getOperation() == null) {
			MetaBPMOperation operation = new MetaBPMOperation();
			stateAction.setOperation(operation);
		}
		this.stateAction.getOperation().setVisible(value.toString());
	}

	@Override
	public final Object getValue() {
		MetaBPMOperation operation = this.stateAction.getOperation();
		if (operation == null) {
			// An empty string here lets the editor show a blank field instead of null when no
			// operation exists.
			return "";
		}
		return operation.getVisible();
	}
}
