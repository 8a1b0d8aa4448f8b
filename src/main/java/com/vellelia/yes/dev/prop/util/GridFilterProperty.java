/*
 * Exposes a grid's filter as a designer property without keeping any reference of its own. Each
 * call takes the meta object from the inherited design object o, casts it to MetaGrid, and then
 * stores or returns its MetaGridFilter; a null value clears the filter.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridFilter;

final class GridFilterProperty extends BaseComponentProperty {

	/**
	 * 构造函数
	 */
	GridFilterProperty(IPropertyEditorFactory factory, BaseDesignComponent2 jpanel) {
		super(factory, jpanel);
	}
	
	/**
	 * @return Void
	 */
	@Override
	public final void setValue(Object value) {
		// The grid is looked up on every call, so the design object's meta object must be a
		// MetaGrid whenever the property is read or written.
		MetaGrid metaGrid = ((MetaGrid)super.o.getMetaObject());
		if(value == null){
			metaGrid.setFilter(null);
		}else{
			// Non-null values must be MetaGridFilter instances, or the cast fails.
			metaGrid.setFilter((MetaGridFilter)value);
		}
	}

	/**
	 * @return Object
	 */
	@Override
	public final Object getValue() {
		return ((MetaGrid)super.o.getMetaObject()).getFilter();
	}
}
