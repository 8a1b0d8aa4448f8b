/*
 * Exposes a user task's assistance collection as an editable property. The constructor casts the
 * meta object to MetaUserTask once, and setValue and getValue then both work on that same task.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAssistanceCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

final class AssistanceCollectionProperty extends AbstractObjectProperty {
	private MetaUserTask userTask = null;
	private AbstractMetaObject metaObject;

	AssistanceCollectionProperty(
			IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		super(propertyEditorFactory, propertyObject);
		this.metaObject = metaObject;
		// The cast requires metaObject to be a MetaUserTask. Any other type fails here with a
		// ClassCastException when the property is built.
		this.userTask = ((MetaUserTask) this.metaObject);
	}

	@Override
	public final void setValue(Object newValue) {
		// Null clears the collection on the task, which lets the editor remove it entirely.
		if (newValue == null) {
			this.userTask.setAssistanceCollection(null);
			return;
		}
		// Any non-null value must be a MetaAssistanceCollection, or the cast throws.
		MetaAssistanceCollection assistanceCollection = (MetaAssistanceCollection) newValue;
		this.userTask.setAssistanceCollection(assistanceCollection);
	}

	@Override
	public final Object getValue() {
		return this.userTask.getAssistanceCollection();
	}
}
