/*
 * Binds the table key of one grid row to the property sheet: the row is cast and kept at
 * construction, writes store the TypeConvertor.toString form of the value, and reads return the
 * stored key.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

/**
 * Table a grid row is bound to.
 */
final class RowTableKeyEditor extends AbstractObjectProperty {

	private MetaGridRow node = null;

	RowTableKeyEditor(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		// A ClassCastException here means metaObject was not a MetaGridRow.
		this.node = (MetaGridRow) metaObject;
	}

	@Override
	public final void setValue(Object value) {
		this.node.setTableKey(TypeConvertor.toString(value));
	}

	@Override
	public final Object getValue() {
		return this.node.getTableKey();
	}
}
