/*
 * Edits the content text of a grid column's expand, trimming it both on the way in and on the way
 * out. setValue attaches a new MetaColumnExpand when the column has none. getValue never creates
 * one and falls back to an empty string.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

final class GridColumnExpandContentProperty extends AbstractObjectProperty {
	private AbstractMetaObject metaObject;

	GridColumnExpandContentProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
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
		// A null value is stored as an empty string, and surrounding spaces are cut, so "  a b "
		// becomes "a b".
		expand.setContent(value == null ? "" : value.toString().trim());
	}

	@Override
	public final Object getValue() {
		MetaColumnExpand expand = ((MetaGridColumn) this.metaObject).getColumnExpand();
		if(expand == null){
			return "";
		} else{
			// Content set elsewhere may be null or untrimmed, so the read path normalizes it too.
			if(expand.getContent() == null){
				return "";
			} else {
				return expand.getContent().trim();				
			}
		}
	}
}
