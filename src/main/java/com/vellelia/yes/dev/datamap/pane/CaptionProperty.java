/*
 * Exposes the data map's caption as an editable property: setValue stores the value's string form
 * on the canvas's data map, and getValue reads it back.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class CaptionProperty extends AbstractObjectProperty {
	private DataMapDesignCanvas canvas;

	CaptionProperty(DataMapDesignCanvas designCanvas, IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.canvas = designCanvas;
	}

	@Override
	public final void setValue(Object value) {
		// A null value throws here, because toString is called on it.
		this.canvas.dataMap.setCaption(value.toString());
	}

	@Override
	public final Object getValue() {
		return this.canvas.dataMap.getCaption();
     }
}
