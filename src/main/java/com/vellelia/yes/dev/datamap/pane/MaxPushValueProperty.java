package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

/**
 * Property adapter for the data map's maximum push value, kept as text.
 */
final class MaxPushValueProperty extends AbstractObjectProperty {
	private DataMapDesignCanvas canvas;

	MaxPushValueProperty(DataMapDesignCanvas paramCanvas, IPropertyEditorFactory paramIPropertyEditorFactory, IPropertyObject paramIPropertyObject) {
		super(paramIPropertyEditorFactory, paramIPropertyObject);
		this.canvas = paramCanvas;
	}

	@Override
	public final void setValue(Object paramObject) {
		// The value is stored as its string form; a null value throws here.
		this.canvas.dataMap.setMaxPushValue(paramObject.toString());
	}

	@Override
	public final Object getValue() {
		return this.canvas.dataMap.getMaxPushValue();
     }
}
