/*
 * Binds a user task's auto-ignore-no-participator flag to a property editor. It converts between
 * the editor's value and the task's primitive boolean.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

final class AutoIgnoreNoParticipatorProperty extends AbstractObjectProperty {
	private MetaUserTask userTask = null;
	private AbstractMetaObject metaObject;

	AutoIgnoreNoParticipatorProperty(
			IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		super(propertyEditorFactory, propertyObject);
		this.metaObject = metaObject;
		this.userTask = ((MetaUserTask) this.metaObject);
	}

	@Override
	public final void setValue(Object newValue) {
		// Parses the string form, which gives true only for "true" in any case. So "TRUE" sets the
		// flag, while "yes" or "1" clear it. The value must be non-null because toString is called
		// on it.
		boolean autoIgnore = Boolean.parseBoolean(newValue.toString());
		this.userTask.setAutoIgnoreNoParticipator(autoIgnore);
	}

	@Override
	public final Object getValue() {
		// Boxed so the editor receives an Object.
		return Boolean.valueOf(this.userTask.isAutoIgnoreNoParticipator());
	}
}
