/*
 * Abstract base for properties of a selected InDesignGridCell: the cell and editor factory go to
 * BaseProperty, and the supplied MetaExcelCell is kept for subclasses.
 */
package com.vellelia.yes.design.template.excel.grid.prop.base;

import com.vellelia.yes.design.basis.prop.base.BaseProperty;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelCell;

/**
 * Excel表格里单元格的属性
 *  
 */
public abstract class BaseCellProperty extends BaseProperty<InDesignGridCell, MetaExcelCell>{
	
	/**
	 * Protected so subclasses reach the cell metadata directly; it holds whatever the constructor
	 * received, including null.
	 */
	protected MetaExcelCell m = null;
	
	public BaseCellProperty(IPropertyEditorFactory propertyEditorFactory, InDesignGridCell selectedCell,MetaExcelCell meta) {
		super(propertyEditorFactory, selectedCell);
		this.m = meta;
	}

}
