/*
 * Edits the caption of a transition; the value is stored as its toString() and read back
 * unchanged.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;

final class TransitionCaptionProperty extends AbstractObjectProperty {
	private MetaTransition transition = null;
	private AbstractMetaObject metaObject = null;

	TransitionCaptionProperty(IPropertyEditorFactory editorFactory, IPropertyObject propObj, AbstractMetaObject metaObj) {
		super(editorFactory, propObj);
		this.metaObject = metaObj;
		// metaObj must be a MetaTransition, or this cast throws ClassCastException.
		this.transition = (MetaTransition)this.metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// Writes straight to the transition, so the caption takes effect without a separate commit
		// step.
		this.transition.setCaption(value.toString());
	}

	@Override
	public final Object getValue() {
		return this.transition.getCaption();
	}
}
