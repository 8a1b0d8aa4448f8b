/*
 * Edits a grid column's sortable flag on a meta column supplied apart from the edited component,
 * parsing the editor value as a boolean.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

/**数据源 - 可排序类属性*/
final class GridColumnSortableProperty extends AbstractObjectProperty{
	
	/**
	 * Cast to MetaGridColumn on every access.
	 */
	private AbstractMetaObject column;
	
	GridColumnSortableProperty(IPropertyEditorFactory editorFactory, IPropertyObject component, AbstractMetaObject column){
		super(editorFactory, component);
		this.column = column;
	};
	/**
	 * Only "true" in any letter case sets the flag; other text clears it, and a null value fails
	 * in toString.
	 */
	public final void setValue(Object value){
		((MetaGridColumn)this.column).setSortable(Boolean.parseBoolean(value.toString()));
	}
	public final Object getValue(){
		return ((MetaGridColumn)this.column).getSortable();
	}
}
