/*
 * Bridges the data map's allow-surplus flag to the property editor. setValue parses the value as a
 * boolean and empties the max push value whenever the flag ends up false, then reports a selection
 * change. getValue reads the flag back.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class AllowSurplusProperty extends AbstractObjectProperty {	
	private DataMapDesignCanvas canvas;

	AllowSurplusProperty(DataMapDesignCanvas designCanvas, IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.canvas = designCanvas;
	}

	@Override
	public final void setValue(Object value) {
		// Parsing is case-insensitive: "TRUE" gives true, while "yes" or "1" gives false.
		this.canvas.dataMap.setAllowSurplus(Boolean.parseBoolean(value.toString()));
		if (!Boolean.parseBoolean(value.toString())) {
            this.canvas.dataMap.setMaxPushValue("");
         }

		// Fired only after both writes, so anything reacting already sees the cleared max push
		// value.
		this.canvas.designAspect.fireSelectionChanged();
	}

	@Override
	public final Object getValue() {
		return this.canvas.dataMap.getAllowSurplus();
     }
}
