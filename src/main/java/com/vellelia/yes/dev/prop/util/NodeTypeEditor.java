package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

/**
 * Read-only view of a node's tag name.
 */
final class NodeTypeEditor extends AbstractObjectProperty {

	private MetaNode node = null;

	/**
	 * The meta object must be a MetaNode; other kinds fail with a ClassCastException here.
	 */
	NodeTypeEditor(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		this.node = (MetaNode) metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// The tag name follows from the node kind and is not edited.
	}

	/**
	 * The tag name is read from the node on every call, so it follows the node even though
	 * setValue ignores input.
	 */
	@Override
	public final Object getValue() {
		return this.node.getTagName();
	}
}
