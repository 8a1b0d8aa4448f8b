/*
 * Edits the image of a designer node and redoes the node's UI layout after each change.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class NodeImageProperty extends AbstractObjectProperty {
	private DesignBaseNode node = null;

	NodeImageProperty(IPropertyEditorFactory editorFactory, IPropertyObject propObj) {
		super(editorFactory, propObj);
		// This property works on the design node itself, not on a meta object, so propObj must be
		// a DesignBaseNode.
		this.node = (DesignBaseNode) propObj;
	}

	@Override
	public final void setValue(Object value) {
		this.node.setImage(value.toString());
		// Runs after setImage, so the layout is redone with the new image already stored.
		this.node.getNodeUI().layouts();
	}

	@Override
	public final Object getValue() {
		return this.node.getImage();
	}
}
