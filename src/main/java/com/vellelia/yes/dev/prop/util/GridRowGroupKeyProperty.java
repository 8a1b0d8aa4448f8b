/*
 * Edits the group key of a grid row directly on its MetaGridRow.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

final class GridRowGroupKeyProperty extends AbstractObjectProperty {
	private AbstractMetaObject metaObject;

	GridRowGroupKeyProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject){
		super(factory, object);
		this.metaObject = metaObject;
	}
	
	@Override
	public final void setValue(Object value){
		MetaGridRow row = (MetaGridRow)this.metaObject;
		// Null is stored as an empty string, so clearing the editor leaves "" rather than null;
		// other values are stored via toString.
		row.setGroupKey(value == null ? "" : value.toString());
	}
	
	@Override
	public final Object getValue(){
		// Returns whatever is stored, without the null mapping used on write.
		return ((MetaGridRow)this.metaObject).getGroupKey();
	}
}
