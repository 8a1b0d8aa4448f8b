/*
 * Maps a user task's finish trigger text onto a property. The constructor casts the meta object to
 * MetaUserTask once, and both accessors work on that task.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

final class FinishTriggerProperty extends AbstractObjectProperty {
	private MetaUserTask userTask = null;
	private AbstractMetaObject metaObject;

	FinishTriggerProperty(IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject, AbstractMetaObject metaObject) {
		super(propertyEditorFactory, propertyObject);
		this.metaObject = metaObject;
		this.userTask = ((MetaUserTask) this.metaObject);
	}

	@Override
	public final void setValue(Object newValue) {
		// Stores the value's toString form, so any non-null object is accepted. getValue returns
		// the stored string unchanged.
		this.userTask.setFinishTrigger(newValue.toString());
	}

	@Override
	public final Object getValue() {
		return this.userTask.getFinishTrigger();
	}
}
