/*
 * Property adapter for the data map's related data map collection. setValue casts the value to
 * MetaRelateDataMapCollection and stores it, and getValue returns the collection from the data
 * map's getter.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.relatedatamap.MetaRelateDataMapCollection;

final class RelateDataMapCollectionProperty extends AbstractObjectProperty {
	private DataMapDesignCanvas canvas;

	RelateDataMapCollectionProperty(DataMapDesignCanvas designCanvas, IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.canvas = designCanvas;
	}

	@Override
	public final void setValue(Object value) {
		// A null value passes the cast and is stored as null; any other type throws
		// ClassCastException.
		this.canvas.dataMap.setRelateDataMapCollection((MetaRelateDataMapCollection)value);
	}

	@Override
	public final Object getValue() {
		return this.canvas.dataMap.getRelateDataMapColletion();
     }
}
