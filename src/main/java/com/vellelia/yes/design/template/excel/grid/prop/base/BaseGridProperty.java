/*
 * Abstract base for properties of a whole InDesignGrid: the grid and editor factory go to
 * BaseProperty, and the supplied MetaExcelSheet is kept for subclasses.
 */
package com.vellelia.yes.design.template.excel.grid.prop.base;

import com.vellelia.yes.design.basis.prop.base.BaseProperty;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelSheet;

public abstract class BaseGridProperty extends BaseProperty<InDesignGrid, MetaExcelSheet>{
	
	/**
	 * Protected field that subclasses use for sheet metadata; the constructor assigns it after
	 * super(...) returns.
	 */
	protected MetaExcelSheet m = null;
	
	public BaseGridProperty(IPropertyEditorFactory propertyEditorFactory, InDesignGrid selectedGrid,MetaExcelSheet meta) {
		super(propertyEditorFactory, selectedGrid);
		this.m = meta;
	}

}
