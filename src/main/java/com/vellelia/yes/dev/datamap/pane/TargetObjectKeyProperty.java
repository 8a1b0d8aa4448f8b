/*
 * Exposes the target data object key of the canvas's data map as a property value, read through
 * the canvas each time getValue is called.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class TargetObjectKeyProperty extends AbstractObjectProperty {

	private DataMapDesignCanvas canvas = null;

	TargetObjectKeyProperty(DataMapDesignCanvas canvas, IPropertyEditorFactory editorFactory, IPropertyObject object) {
		super(editorFactory,object);
		this.canvas = canvas;
	}

	@Override
	public final void setValue(Object value) {

	}

	@Override
	public final Object getValue() {
		return this.canvas.dataMap.getTgtDataObjectKey();
	}
}
