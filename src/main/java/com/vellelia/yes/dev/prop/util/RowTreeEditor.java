/*
 * Passes the row tree object of a grid row between the property sheet and the row: setValue casts
 * the value to MetaRowTree and stores it, and getValue returns whatever tree the row holds.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaRowTree;

/**
 * Tree settings of a grid row, as the row tree dialog gives them.
 */
final class RowTreeEditor extends AbstractObjectProperty {

	private MetaGridRow node = null;

	RowTreeEditor(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		this.node = (MetaGridRow) metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// A non-null value of another type fails this cast; null passes it and reaches setRowTree
		// as is.
		this.node.setRowTree((MetaRowTree) value);
	}

	@Override
	public final Object getValue() {
		return this.node.getRowTree();
	}
}
