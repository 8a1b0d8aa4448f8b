/*
 * Binds a user task's permission definition (MetaPerm) to a property editor. The constructor casts
 * the meta object to MetaUserTask, and setValue and getValue both act on that one task.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;

final class PermProperty extends AbstractObjectProperty {
	private MetaUserTask userTask = null;
	private AbstractMetaObject metaObject;

	PermProperty(IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject, AbstractMetaObject metaObject) {
		super(propertyEditorFactory, propertyObject);
		this.metaObject = metaObject;
		// Throws a ClassCastException at construction if the meta object is not a MetaUserTask.
		this.userTask = ((MetaUserTask) this.metaObject);
	}

	@Override
	public final void setValue(Object newValue) {
		// Null clears the task's permission setting rather than being cast.
		if (newValue == null) {
			this.userTask.setPerm(null);
			return;
		}
		// Non-null values must be MetaPerm instances, or the cast throws.
		MetaPerm perm = (MetaPerm) newValue;
		this.userTask.setPerm(perm);
	}

	@Override
	public final Object getValue() {
		return this.userTask.getPerm();
	}
}
