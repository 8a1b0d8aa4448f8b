/*
 * Connects the property editor framework to the source data object key of the canvas's data map,
 * which getValue reads again on every call.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

/**
 * Read-only property: edits are ignored and the source data object key is shown as stored.
 */
final class SrcDataObjectKeyProperty extends AbstractObjectProperty {
	/**
	 * The only state kept, set once in the constructor and used only to reach the canvas's data
	 * map.
	 */
	private DataMapDesignCanvas canvas;

	SrcDataObjectKeyProperty(DataMapDesignCanvas designCanvas, IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.canvas = designCanvas;
	}

	@Override
	public final void setValue(Object value) {
	}

	@Override
	public final Object getValue() {
		return this.canvas.dataMap.getSrcDataObjectKey();
     }
}
