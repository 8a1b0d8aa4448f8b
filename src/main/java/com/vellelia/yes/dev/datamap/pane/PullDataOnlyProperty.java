package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

/**
 * Property adapter for the data map's pull-data-only flag, read and written directly on the
 * canvas's data map.
 */
final class PullDataOnlyProperty extends AbstractObjectProperty {	
	private DataMapDesignCanvas canvas;

	PullDataOnlyProperty(DataMapDesignCanvas paramCanvas, IPropertyEditorFactory paramIPropertyEditorFactory, IPropertyObject paramIPropertyObject) {
		super(paramIPropertyEditorFactory, paramIPropertyObject);
		this.canvas = paramCanvas;
	}

	@Override
	public final void setValue(Object paramObject) {
		// A null value throws here; any text other than "true", ignoring case, stores false.
		this.canvas.dataMap.setPullDataOnly(Boolean.parseBoolean(paramObject.toString()));
	}

	@Override
	public final Object getValue() {
		return this.canvas.dataMap.isPullDataOnly();
     }
}
