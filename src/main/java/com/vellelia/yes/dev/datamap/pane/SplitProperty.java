/*
 * Property adapter for the data map's split settings: setValue casts the value to MetaSplit and
 * stores it, and getValue returns the current split from the data map.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.split.MetaSplit;

final class SplitProperty extends AbstractObjectProperty {
	private DataMapDesignCanvas canvas;

	SplitProperty(DataMapDesignCanvas designCanvas, IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.canvas = designCanvas;
	}

	@Override
	public final void setValue(Object value) {
		// A null value clears the split through the cast; any other non-MetaSplit value throws
		// ClassCastException.
		this.canvas.dataMap.setSplit((MetaSplit)value);
	}

	@Override
	public final Object getValue() {
		return this.canvas.dataMap.getSplit();
     }
}
