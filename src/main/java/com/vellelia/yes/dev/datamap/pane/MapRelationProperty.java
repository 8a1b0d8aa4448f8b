/*
 * Binds the canvas data map's map-relation flag to an editable property, reading it straight from
 * the data map and converting edited values to a boolean on write.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class MapRelationProperty extends AbstractObjectProperty {

	private DataMapDesignCanvas canvas = null;

	MapRelationProperty(DataMapDesignCanvas canvas, IPropertyEditorFactory editorFactory, IPropertyObject object) {
		super(editorFactory,object);
		this.canvas = canvas;
	}

	@Override
	public final void setValue(Object value) {
		// Any value whose text is not "true", ignoring case, becomes false; the value must not be
		// null because toString is called on it.
		boolean b = Boolean.parseBoolean(value.toString());
		this.canvas.dataMap.setMapRelationValue(b);
	}

	@Override
	public final Object getValue() {
		return this.canvas.dataMap.getMapRelationValue();
	}
}
