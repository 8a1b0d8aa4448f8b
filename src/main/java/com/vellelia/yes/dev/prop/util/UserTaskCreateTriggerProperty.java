/*
 * Edits the create trigger of a user task, stored as the value's toString() and read back
 * unchanged.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

final class UserTaskCreateTriggerProperty extends AbstractObjectProperty {
	private MetaUserTask userTask = null;
	private AbstractMetaObject metaObject = null;

	UserTaskCreateTriggerProperty(IPropertyEditorFactory editorFactory, IPropertyObject propObj, AbstractMetaObject metaObj) {
		super(editorFactory, propObj);
		this.metaObject = metaObj;
		// metaObj must be a MetaUserTask; any other type throws ClassCastException here.
		this.userTask = (MetaUserTask)this.metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// The string is stored as given, with no parsing or checking in this class.
		this.userTask.setCreateTrigger(value.toString());
	}

	@Override
	public final Object getValue() {
		return this.userTask.getCreateTrigger();
	}
}
