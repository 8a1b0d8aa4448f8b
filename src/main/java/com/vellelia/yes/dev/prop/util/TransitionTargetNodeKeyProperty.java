/*
 * Edits the key of the node a transition points to, stored on the transition as a string.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;

/**
 * 指向的目标节点Key值
 */
final class TransitionTargetNodeKeyProperty extends AbstractObjectProperty {
	private MetaTransition transition = null;
	private AbstractMetaObject metaObject = null;

	TransitionTargetNodeKeyProperty(IPropertyEditorFactory editorFactory, IPropertyObject propObj, AbstractMetaObject metaObj) {
		super(editorFactory, propObj);
		this.metaObject = metaObj;
		// metaObj must be a MetaTransition, or the cast throws ClassCastException.
		this.transition = (MetaTransition)this.metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// Only the key string is stored; nothing in this class checks that a node with that key
		// exists.
		this.transition.setTargetNodeKey(value.toString());
	}

	@Override
	public final Object getValue() {
		return this.transition.getTargetNodeKey();
	}
}
