/*
 * Edits the last-image setting of a BPM design node and lays out the node's UI again after each
 * change.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class LastImageProperty extends AbstractObjectProperty {
	private DesignBaseNode node = null;

	LastImageProperty(IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		// Cast once at construction, so later calls reach the node without casting again.
		this.node = ((DesignBaseNode) this.o);
	}

	@Override
	public final void setValue(Object newValue) {
		this.node.setLastImage(newValue.toString());

		// Laying out right after the set applies the new image to the node UI without a separate
		// refresh step.
		this.node.getNodeUI().layouts();
	}

	@Override
	public final Object getValue() {
		return this.node.getLastImage();
	}
}
