/*
 * Edits a grid column's type, converting between the editor's text and the stored type with
 * ColumnType.parse and ColumnType.toString on a meta column passed in separately.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.ColumnType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

/**数据源 - 类型属性*/
final class GridColumnTypeProperty extends AbstractObjectProperty{

	private AbstractMetaObject column;
	
	GridColumnTypeProperty(IPropertyEditorFactory factory, IPropertyObject component, AbstractMetaObject column){
		super(factory, component);
		this.column = column;
	};
	/**
	 * The text goes through ColumnType.parse before storage, so getValue returns the type's string
	 * form, not necessarily the exact text given.
	 */
	public final void setValue(Object value){
		((MetaGridColumn)this.column).setColumnType(ColumnType.parse(value.toString()));
	}
	public final Object getValue(){
		return ColumnType.toString(((MetaGridColumn)this.column).getColumnType());
	}
}
