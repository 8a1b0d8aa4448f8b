/*
 * Exposes a user task's operation collection to the property editor. The meta object is cast to
 * MetaUserTask once, and setValue and getValue share that task.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaOperationCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

final class OperationCollectionProperty extends AbstractObjectProperty {
	private MetaUserTask userTask = null;
	private AbstractMetaObject metaObject;

	OperationCollectionProperty(
			IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		super(propertyEditorFactory, propertyObject);
		this.metaObject = metaObject;
		// Requires the supplied meta object to be a MetaUserTask. Any other type throws a
		// ClassCastException during construction.
		this.userTask = ((MetaUserTask) this.metaObject);
	}

	@Override
	public final void setValue(Object newValue) {
		// A null value removes the operation collection from the task.
		if (newValue == null) {
			this.userTask.setOperationCollection(null);
			return;
		}
		// Non-null values must be MetaOperationCollection instances, or this cast throws.
		MetaOperationCollection operationCollection = (MetaOperationCollection) newValue;
		this.userTask.setOperationCollection(operationCollection);
	}

	@Override
	public final Object getValue() {
		return this.userTask.getOperationCollection();
	}
}
