/*
 * Key/caption property adapter. setValue writes the caption to both the canvas and its data map,
 * while getValue returns the data map's key.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class KeyCaptionProperty extends AbstractObjectProperty {
	private DataMapDesignCanvas canvas;

	KeyCaptionProperty(DataMapDesignCanvas designCanvas, IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.canvas = designCanvas;
	}

	@Override
	public final void setValue(Object value) {
		// Both writes are needed so the canvas and the stored data map stay consistent; a null
		// value throws on toString.
		this.canvas.setCaption(value.toString());
		this.canvas.dataMap.setCaption(value.toString());
	}

	@Override
	public final Object getValue() {
		return this.canvas.dataMap.getKey();
     }

}
