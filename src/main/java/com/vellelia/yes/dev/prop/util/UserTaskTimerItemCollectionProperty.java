/*
 * Edits the timer item collection held by a user task. setValue stores the given
 * MetaTimerItemCollection or clears it with null, and getValue returns whatever is stored,
 * including null after a clear.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItemCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

/**
 * 定时器集合
 */
final class UserTaskTimerItemCollectionProperty extends AbstractObjectProperty {
	private MetaUserTask userTask = null;
	private AbstractMetaObject metaObject = null;

	UserTaskTimerItemCollectionProperty(IPropertyEditorFactory editorFactory, IPropertyObject propObj, AbstractMetaObject metaObj) {
		super(editorFactory, propObj);
		this.metaObject = metaObj;
		// The cast runs once at construction, so metaObj must be a MetaUserTask.
		this.userTask = (MetaUserTask)this.metaObject;
	}

	@Override
	public final void setValue(Object value) {
		if (value == null) {
			userTask.setTimerItemCollection(null);
		}
		else
			userTask.setTimerItemCollection((MetaTimerItemCollection)value);
	}

	@Override
	public final Object getValue() {
		// Returns the stored collection object itself, not a copy made in this class.
		return userTask.getTimerItemCollection();
	}
}
