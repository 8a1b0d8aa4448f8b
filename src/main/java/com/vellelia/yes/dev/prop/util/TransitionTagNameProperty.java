/*
 * Shows a transition's tag name in the property editor, read from the MetaTransition cast at
 * construction.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;

final class TransitionTagNameProperty extends AbstractObjectProperty {
	private MetaTransition transition = null;
	private AbstractMetaObject metaObject = null;

	TransitionTagNameProperty(IPropertyEditorFactory editorFactory, IPropertyObject propObj, AbstractMetaObject metaObj) {
		super(editorFactory, propObj);
		this.metaObject = metaObj;
		// The cast throws ClassCastException at construction if metaObj is not a MetaTransition.
		this.transition = (MetaTransition)this.metaObject;
	}

	@Override
	public final void setValue(Object value) {
		
	}

	@Override
	public final Object getValue() {
		// Read from the transition on each call, so the value shown follows the transition's
		// current tag name.
		return this.transition.getTagName();
	}
}
