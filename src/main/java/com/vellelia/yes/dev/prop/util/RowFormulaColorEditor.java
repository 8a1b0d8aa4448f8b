/*
 * Stores the back color formula of the grid row given at construction as text, converting each
 * incoming value with TypeConvertor.toString, and returns the stored text for display.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

/**
 * Back color formula of a grid row.
 */
final class RowFormulaColorEditor extends AbstractObjectProperty {

	private MetaGridRow node = null;

	RowFormulaColorEditor(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		// The cast ties the editor to a MetaGridRow; any other metaObject throws
		// ClassCastException here.
		this.node = (MetaGridRow) metaObject;
	}

	@Override
	public final void setValue(Object value) {
		this.node.setBackColor(TypeConvertor.toString(value));
	}

	@Override
	public final Object getValue() {
		return this.node.getBackColor();
	}
}
