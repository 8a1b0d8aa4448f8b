/*
 * Moves the frozen flag of one grid row, fixed at construction, between the property sheet and the
 * row: incoming values pass through TypeConvertor.toBoolean, and reads return the row's current
 * flag.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

/**
 * Whether a grid row is frozen.
 */
final class RowFrozenEditor extends AbstractObjectProperty {

	private MetaGridRow node = null;

	RowFrozenEditor(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		// Any metaObject that is not a MetaGridRow fails this cast with ClassCastException.
		this.node = (MetaGridRow) metaObject;
	}

	@Override
	public final void setValue(Object value) {
		this.node.setFrozen(TypeConvertor.toBoolean(value));
	}

	@Override
	public final Object getValue() {
		return this.node.isFrozen();
	}
}
