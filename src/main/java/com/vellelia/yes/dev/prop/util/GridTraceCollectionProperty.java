/*
 * Exposes a grid's trace collection as a designer property, moving the MetaTraceCollection object
 * between the editor and the MetaGrid given at construction. A null value clears the collection;
 * other values are cast, so they must be MetaTraceCollection instances.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaTraceCollection;

final class GridTraceCollectionProperty extends BaseComponentProperty {
	/**
	 * Held as MetaComponent but cast to MetaGrid on every access, so it must be a grid.
	 */
	private MetaComponent component = null;

	/**
	 * 构造函数
	 */
	GridTraceCollectionProperty(IPropertyEditorFactory factory, BaseDesignComponent2 jpanel, MetaComponent component) {
		super(factory, jpanel);
		this.component = component;
	}
	
	/**
	 * @return Void
	 */
	@Override
	public final void setValue(Object value) {
		MetaGrid metaGrid = ((MetaGrid)component);
		if(value == null){
			metaGrid.setTraceCollection(null);
		} else{
			// Any non-null value of another type fails here with ClassCastException.
			metaGrid.setTraceCollection((MetaTraceCollection)value);
		}
	}

	/**
	 * @return Object
	 */
	@Override
	public final Object getValue() {
		// Returns the stored collection as it is, which is null after a null write.
		return ((MetaGrid)component).getTraceCollection();
	}
}
