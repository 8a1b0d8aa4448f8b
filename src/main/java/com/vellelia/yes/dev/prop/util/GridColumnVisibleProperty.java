/*
 * Edits a grid column's visible setting, kept as text on a meta column passed in apart from the
 * edited component.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

/**数据源 - 显示属性*/
final class GridColumnVisibleProperty extends AbstractObjectProperty{

	/**
	 * Cast to MetaGridColumn on each access.
	 */
	private AbstractMetaObject column;
	
	GridColumnVisibleProperty(IPropertyEditorFactory factory, IPropertyObject component,AbstractMetaObject column){
		super(factory, component);
		this.column = column;
	};
	/**
	 * The string form is stored unparsed; a null value fails in toString.
	 */
	public final void setValue(Object value){
		((MetaGridColumn)this.column).setVisible(value.toString());
	}
	public final Object getValue(){
		return ((MetaGridColumn)this.column).getVisible();
	}
}
