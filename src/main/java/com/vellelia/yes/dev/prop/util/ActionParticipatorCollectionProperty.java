/*
 * Edits the participator collection held directly on a state action, with no intermediate
 * operation object. setValue stores the given MetaParticipatorCollection or clears it with null,
 * and getValue returns whatever is stored, null included.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaStateAction;

final class ActionParticipatorCollectionProperty extends AbstractObjectProperty {
	private MetaStateAction stateAction = null;
	private AbstractMetaObject metaObject = null;

	ActionParticipatorCollectionProperty(IPropertyEditorFactory editorFactory, IPropertyObject propObj, AbstractMetaObject metaObj) {
		super(editorFactory, propObj);
		this.metaObject = metaObj;
		// The cast runs once at construction, so metaObj must be a MetaStateAction.
		this.stateAction = (MetaStateAction)this.metaObject;
	}

	@Override
	public final void setValue(Object value) {
		if (value == null) {
			stateAction.setParticipatorCollection(null);
		}
		else
			stateAction.setParticipatorCollection((MetaParticipatorCollection)value);
	}

	@Override
	public final Object getValue() {
		return stateAction.getParticipatorCollection();
	}
}
