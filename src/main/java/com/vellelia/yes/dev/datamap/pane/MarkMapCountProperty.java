/*
 * Property adapter for the mark-map-count flag: setValue parses the value as a boolean and stores
 * it, and getValue reads the flag back from the data map.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class MarkMapCountProperty extends AbstractObjectProperty {	
	private DataMapDesignCanvas canvas;

	MarkMapCountProperty(DataMapDesignCanvas designCanvas, IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.canvas = designCanvas;
	}

	@Override
	public final void setValue(Object value) {
		// Only the text "true", in any case, gives true; any other text, including an empty
		// string, gives false.
		this.canvas.dataMap.setMarkMapCount(Boolean.parseBoolean(value.toString()));
	}

	@Override
	public final Object getValue() {
		return this.canvas.dataMap.isMarkMapCount();
     }
}
