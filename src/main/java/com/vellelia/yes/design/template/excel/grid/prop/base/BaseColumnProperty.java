/*
 * Abstract base for properties of a selected InDesignGridColumn: the column and editor factory go
 * to BaseProperty, and the supplied MetaGridColumn is stored alongside them.
 */
package com.vellelia.yes.design.template.excel.grid.prop.base;

import com.vellelia.yes.design.basis.prop.base.BaseProperty;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

/**
 * Excel列属性
 *  
 */
public abstract class BaseColumnProperty extends BaseProperty<InDesignGridColumn, MetaGridColumn>{
	
	/**
	 * Private, unlike the protected m in the cell, row and grid bases, so subclasses cannot read
	 * it through this class.
	 */
	private MetaGridColumn meta = null;
	
	public BaseColumnProperty(IPropertyEditorFactory propertyEditorFactory, InDesignGridColumn selectedColumn,MetaGridColumn columnMeta) {
		super(propertyEditorFactory, selectedColumn);
		this.meta = columnMeta;
	}

}
