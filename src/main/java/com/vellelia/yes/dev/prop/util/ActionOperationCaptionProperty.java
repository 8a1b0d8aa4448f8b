/*
 * Edits the caption of the operation attached to a state action. setValue creates the
 * MetaBPMOperation if it is missing and stores the value's string form; getValue reports an empty
 * string until an operation exists. The sibling operation properties write into the same operation
 * object, so whichever is written first creates it.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.bpm.process.node.MetaStateAction;

/**
 * 操作的标题
 */
final class ActionOperationCaptionProperty extends AbstractObjectProperty {
	private MetaStateAction stateAction = null;
	private AbstractMetaObject metaObject = null;

	ActionOperationCaptionProperty(IPropertyEditorFactory editorFactory, IPropertyObject propObj, AbstractMetaObject metaObj) {
		super(editorFactory, propObj);
		this.metaObject = metaObj;
		// Cast once here, so a metaObj that is not a MetaStateAction fails at construction with
		// ClassCastException.
		this.stateAction = (MetaStateAction)this.metaObject;
	}

	@Override
	public final void setValue(Object value) {
		if (this.stateAction.getOperation() == null) {
			MetaBPMOperation operation = new MetaBPMOperation();
			stateAction.setOperation(operation);
		}
		this.stateAction.getOperation().setCaption(value.toString());
	}

	@Override
	public final Object getValue() {
		MetaBPMOperation operation = this.stateAction.getOperation();
		if (operation == null) {
			return "";
		}
		return operation.getCaption();
	}
}
