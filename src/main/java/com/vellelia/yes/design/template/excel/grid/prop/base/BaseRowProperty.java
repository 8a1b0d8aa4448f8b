/*
 * Abstract base for properties of a selected InDesignGridRow: the row and editor factory go to
 * BaseProperty, and the supplied MetaExcelRow is kept for subclasses.
 */
package com.vellelia.yes.design.template.excel.grid.prop.base;

import com.vellelia.yes.design.basis.prop.base.BaseProperty;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridRow;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelRow;

/**
 * Excel行属性
 *  
 */
public abstract class BaseRowProperty extends BaseProperty<InDesignGridRow, MetaExcelRow> {

	/**
	 * Assigned only after super(...) returns, so anything the BaseProperty constructor triggers
	 * sees this field as null.
	 */
	protected MetaExcelRow m = null;

	public BaseRowProperty(IPropertyEditorFactory propertyEditorFactory, InDesignGridRow selectedRow, MetaExcelRow meta) {
		super(propertyEditorFactory, selectedRow);
		this.m = meta;
	}

}
