/*
 * Edits the participator collection of a process user task, exposing the
 * MetaParticipatorCollection object itself as the property value.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

final class UserTaskParticipatorProperty extends AbstractObjectProperty{

	private AbstractMetaObject metaObject; 

	private MetaUserTask userTask = null;
	
	UserTaskParticipatorProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject = metaObject;
		// The cast happens at construction, so the meta object must be a MetaUserTask or creating
		// the property fails.
		userTask = (MetaUserTask)metaObject;
	}
    
	@Override
	public final void setValue(Object value) {
		// Null clears the collection; any other value must be a MetaParticipatorCollection.
		if (value == null) {
			userTask.setParticipatorCollection(null);
		}else {
			userTask.setParticipatorCollection((MetaParticipatorCollection)value);
		}
	}
	
	@Override
	public final Object getValue() {
		// Returns the stored collection, or null when it has been cleared.
		return userTask.getParticipatorCollection();
	}
}
