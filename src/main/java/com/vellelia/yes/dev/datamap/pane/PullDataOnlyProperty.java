/*
 * Property adapter for the pull-data-only flag: setValue parses the value's string form as a
 * boolean, and getValue returns the flag from the data map.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class PullDataOnlyProperty extends AbstractObjectProperty {	
	private DataMapDesignCanvas canvas;

	PullDataOnlyProperty(DataMapDesignCanvas designCanvas, IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.canvas = designCanvas;
	}

	@Override
	public final void setValue(Object value) {
		// Example: "True" stores true, while "on" or "1" store false, because only "true", in any
		// case, parses as true.
		this.canvas.dataMap.setPullDataOnly(Boolean.parseBoolean(value.toString()));
	}

	@Override
	public final Object getValue() {
		return this.canvas.dataMap.isPullDataOnly();
     }
}
