/*
 * Property adapter for the data map's map condition: setValue stores the value's string form, and
 * getValue returns the current condition.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class MapConditionProperty extends AbstractObjectProperty {
	private DataMapDesignCanvas canvas;

	MapConditionProperty(DataMapDesignCanvas designCanvas, IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.canvas = designCanvas;
	}

	@Override
	public final void setValue(Object value) {
		// The condition is stored as plain text with no parsing; a null value throws on toString.
		this.canvas.dataMap.setMapCondition(value.toString());
	}

	@Override
	public final Object getValue() {
		return this.canvas.dataMap.getMapCondition();
     }
}
