/*
 * Edits the assistance collection of a process user task: the metadata object given at
 * construction is kept and cast to a user task, and both accessors go straight to that task's
 * assistance collection.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAssistanceCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

final class UserTaskAssistanceProperty extends AbstractObjectProperty {

	private AbstractMetaObject metaObject = null;
	private MetaUserTask userTask = null;

	/**
	 * 用户任务AssistanceCollection属性
	 * 
	 * @param factory
	 * @param o
	 * @param metaObject
	 */
	UserTaskAssistanceProperty(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		this.metaObject = metaObject;
		// The metadata must be a MetaUserTask, otherwise construction fails with
		// ClassCastException.
		this.userTask = (MetaUserTask) this.metaObject;
	}

	/**
	 * 设置用户任务的AssistanceCollection
	 * 
	 * @param value
	 *            AssistanceCollection
	 */
	@Override
	public final void setValue(Object value) {
		if (value == null) {
			userTask.setAssistanceCollection(null);
		} else {
			// Any non-null value must already be a MetaAssistanceCollection; a null value clears
			// the collection.
			userTask.setAssistanceCollection((MetaAssistanceCollection) value);
		}
	}

	/**
	 * 获取用户任务的AssistanceCollection
	 * 
	 * @return AssistanceCollection
	 */
	@Override
	public final Object getValue() {
		return userTask.getAssistanceCollection();
	}
}
