/*
 * Edits a grid column's enable setting, stored as text on the column's meta object rather than as
 * a boolean.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

/**数据源 - 可编辑类属性*/
final class GridColumnEnableProperty extends AbstractObjectProperty{
	
	private DesignGridColumn2 column = null;
	
	GridColumnEnableProperty(IPropertyEditorFactory editorFactory, IPropertyObject column){
		super(editorFactory, column);
		// Cast once here; the meta column is fetched on every get and set through getMetaObject.
		this.column = (DesignGridColumn2)this.o;
	};
	/**
	 * The value is kept as its string form, with no parsing or check.
	 */
	public final void setValue(Object value){
		((MetaGridColumn)this.column.getMetaObject()).setEnable(value.toString());
	}
	public final Object getValue(){
		return ((MetaGridColumn)this.column.getMetaObject()).getEnable();
	}
}
