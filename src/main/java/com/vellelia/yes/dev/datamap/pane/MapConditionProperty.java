package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

/**
 * Property adapter for the data map's map condition, stored as plain text.
 */
final class MapConditionProperty extends AbstractObjectProperty {
	private DataMapDesignCanvas canvas;

	MapConditionProperty(DataMapDesignCanvas paramCanvas, IPropertyEditorFactory paramIPropertyEditorFactory, IPropertyObject paramIPropertyObject) {
		super(paramIPropertyEditorFactory, paramIPropertyObject);
		this.canvas = paramCanvas;
	}

	@Override
	public final void setValue(Object paramObject) {
		// The value is stored as its string form; a null value throws rather than clearing the
		// condition.
		this.canvas.dataMap.setMapCondition(paramObject.toString());
	}

	@Override
	public final Object getValue() {
		return this.canvas.dataMap.getMapCondition();
     }
}
