/*
 * Edits the permission definition of a process user task, storing a MetaPerm object rather than
 * text on the task metadata given at construction.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;

final class UserTaskPermProperty extends AbstractObjectProperty {
	private AbstractMetaObject metaObject;
	private MetaUserTask userTask = null;

	UserTaskPermProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject object,
			AbstractMetaObject metaObject) {
		super(propertyEditorFactory, object);
		this.metaObject = metaObject;
		// Cast at construction, so the metadata must be a MetaUserTask.
		this.userTask = (MetaUserTask) this.metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// A null value clears the permission; any other value must be a MetaPerm or the cast
		// throws ClassCastException.
		if (value == null) {
			this.userTask.setPerm(null);
			return;
		}
		this.userTask.setPerm((MetaPerm) value);
	}

	@Override
	public final Object getValue() {
		return this.userTask.getPerm();
	}

}
