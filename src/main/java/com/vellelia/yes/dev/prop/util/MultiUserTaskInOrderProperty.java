/*
 * Edits the in-order flag of a multi-user task as a boolean.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaMultiUserTask;

final class MultiUserTaskInOrderProperty extends AbstractObjectProperty {
	private MetaMultiUserTask multiUserTask = null;
	private AbstractMetaObject metaObject = null;

	MultiUserTaskInOrderProperty(IPropertyEditorFactory editorFactory, IPropertyObject propObj, AbstractMetaObject metaObj) {
		super(editorFactory, propObj);
		this.metaObject = metaObj;
		this.multiUserTask = (MetaMultiUserTask)this.metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// Boolean.parseBoolean gives true only for "true" in any letter case, so "TRUE" sets true
		// while "yes" or "1" sets false; a Boolean value round-trips through its string form.
		this.multiUserTask.setInOrder(Boolean.parseBoolean(value.toString()));
	}

	@Override
	public final Object getValue() {
		// Returns a boxed Boolean, whose string form setValue parses back.
		return this.multiUserTask.isInOrder();
	}
}
