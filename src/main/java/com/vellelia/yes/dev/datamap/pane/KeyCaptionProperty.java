package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

/**
 * Property that shows the data map key but, when edited, writes the caption to both the canvas and
 * the data map.
 */
final class KeyCaptionProperty extends AbstractObjectProperty {
	private DataMapDesignCanvas canvas;

	KeyCaptionProperty(DataMapDesignCanvas paramCanvas, IPropertyEditorFactory paramIPropertyEditorFactory, IPropertyObject paramIPropertyObject) {
		super(paramIPropertyEditorFactory, paramIPropertyObject);
		this.canvas = paramCanvas;
	}

	@Override
	public final void setValue(Object paramObject) {
		// Canvas and data map captions are set together so they stay the same.
		this.canvas.setCaption(paramObject.toString());
		this.canvas.dataMap.setCaption(paramObject.toString());
	}

	@Override
	public final Object getValue() {
		return this.canvas.dataMap.getKey();
     }

}
