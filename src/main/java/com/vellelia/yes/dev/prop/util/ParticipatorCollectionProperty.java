/*
 * Lets the property editor read and replace a user task's participator collection. The constructor
 * stores the meta object as a MetaUserTask, and both accessors operate on it.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

final class ParticipatorCollectionProperty extends AbstractObjectProperty {
	private MetaUserTask userTask = null;
	private AbstractMetaObject metaObject;

	ParticipatorCollectionProperty(
			IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject, AbstractMetaObject metaObject) {
		super(propertyEditorFactory, propertyObject);
		this.metaObject = metaObject;
		// The cast fixes the kind of meta object this property accepts. Passing anything other
		// than a MetaUserTask fails here with a ClassCastException.
		this.userTask = ((MetaUserTask) this.metaObject);
	}

	@Override
	public final void setValue(Object newValue) {
		// Null clears the participator collection instead of being cast.
		if (newValue == null) {
			this.userTask.setParticipatorCollection(null);
			return;
		}
		// Any other value must be a MetaParticipatorCollection, or the cast throws a
		// ClassCastException.
		MetaParticipatorCollection participatorCollection = (MetaParticipatorCollection) newValue;
		this.userTask.setParticipatorCollection(participatorCollection);
	}

	@Override
	public final Object getValue() {
		return this.userTask.getParticipatorCollection();
	}
}
