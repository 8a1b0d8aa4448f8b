/*
 * Edits the table key of a grid column's expand. setValue creates and attaches a MetaColumnExpand
 * when needed, so setting only this key is enough to give the column an expand. getValue leaves
 * the column untouched and answers an empty string when no expand exists.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

final class GridColumnExpandTableKeyProperty extends AbstractObjectProperty {
	private AbstractMetaObject metaObject;

	GridColumnExpandTableKeyProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject = metaObject;
	}

	@Override
	public final void setValue(Object value) {
		MetaGridColumn column = (MetaGridColumn) this.metaObject;
		MetaColumnExpand expand = column.getColumnExpand();
		if (expand == null) {
			expand = new MetaColumnExpand();
			column.setMetaColumnExpand(expand);
		}
		// Requires a non-null value; its toString is stored without trimming.
		expand.setTableKey(value.toString());
	}

	@Override
	public final Object getValue() {
		MetaColumnExpand expand = ((MetaGridColumn) this.metaObject).getColumnExpand();
		if (expand == null) {
			return "";
		}else {
			return expand.getTableKey();			
		}
	}
}
