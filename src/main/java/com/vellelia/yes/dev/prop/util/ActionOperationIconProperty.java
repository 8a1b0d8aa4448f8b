/*
 * Edits the icon of the operation on a state action, kept as a string. The first setValue on an
 * action without an operation creates a new MetaBPMOperation just to hold the icon, and getValue
 * shows an empty string until that happens.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.bpm.process.node.MetaStateAction;

final class ActionOperationIconProperty extends AbstractObjectProperty {
	private MetaStateAction stateAction = null;
	private AbstractMetaObject metaObject = null;

	ActionOperationIconProperty(IPropertyEditorFactory editorFactory, IPropertyObject propObj, AbstractMetaObject metaObj) {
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
		// The operation read here is the same one the caption, key and other operation properties
		// write to.
		this.stateAction.getOperation().setIcon(value.toString());
	}

	@Override
	public final Object getValue() {
		MetaBPMOperation operation = this.stateAction.getOperation();
		// With no operation the editor gets an empty string, not null, so a blank icon and a
		// missing operation look the same.
		if (operation == null) {
			return "";
		}
		return operation.getIcon();
	}
}
