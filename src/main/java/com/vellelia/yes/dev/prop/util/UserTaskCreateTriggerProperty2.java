/*
 * Edits a workflow user task's create trigger text. It works on the meta object given to the
 * constructor, not on the properties of o.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

final class UserTaskCreateTriggerProperty2 extends AbstractObjectProperty {

	/**
	 * Holds the meta object as passed in. userTask is the same object cast to MetaUserTask, and
	 * both reads and writes go through userTask.
	 */
	private AbstractMetaObject metaObject = null;
	private MetaUserTask userTask = null;

	UserTaskCreateTriggerProperty2(final IPropertyEditorFactory editorFactory, final IPropertyObject o, AbstractMetaObject metaObject) {
		super(editorFactory, o);
		this.metaObject = metaObject;
		// The cast runs at construction, so a meta object that is not a MetaUserTask throws
		// ClassCastException here rather than on first use.
		this.userTask = (MetaUserTask) this.metaObject;
	}
	
	@Override
	public final void setValue(final Object fvalue) {
		// fvalue must be non-null because its toString text is stored directly as the trigger.
		this.userTask.setCreateTrigger(fvalue.toString());
	}
	
	@Override
	public final Object getValue() {
		return this.userTask.getCreateTrigger();
	}
	
}
