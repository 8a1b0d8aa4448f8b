package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

/**
 * Read-only property: edits are ignored and the source data object key is shown as stored.
 */
final class SrcDataObjectKeyProperty extends AbstractObjectProperty {
	private DataMapDesignCanvas canvas;

	SrcDataObjectKeyProperty(DataMapDesignCanvas paramCanvas, IPropertyEditorFactory paramIPropertyEditorFactory, IPropertyObject paramIPropertyObject) {
		super(paramIPropertyEditorFactory, paramIPropertyObject);
		this.canvas = paramCanvas;
	}

	@Override
	public final void setValue(Object paramObject) {
	}

	@Override
	public final Object getValue() {
		return this.canvas.dataMap.getSrcDataObjectKey();
     }
}
