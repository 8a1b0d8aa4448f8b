package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.split.MetaSplit;

/**
 * Property adapter for the data map's split settings object.
 */
final class SplitProperty extends AbstractObjectProperty {
	private DataMapDesignCanvas canvas;

	SplitProperty(DataMapDesignCanvas paramCanvas, IPropertyEditorFactory paramIPropertyEditorFactory, IPropertyObject paramIPropertyObject) {
		super(paramIPropertyEditorFactory, paramIPropertyObject);
		this.canvas = paramCanvas;
	}

	@Override
	public final void setValue(Object paramObject) {
		// The value must be a MetaSplit or null; any other type makes the cast throw.
		this.canvas.dataMap.setSplit((MetaSplit)paramObject);
	}

	@Override
	public final Object getValue() {
		return this.canvas.dataMap.getSplit();
     }
}
