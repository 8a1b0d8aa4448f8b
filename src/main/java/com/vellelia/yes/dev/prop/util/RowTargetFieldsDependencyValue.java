package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

/**
 * Target fields of a sub-detail grid row, the value the source fields entry depends on; it has no
 * editor of its own.
 */
final class RowTargetFieldsDependencyValue extends AbstractObjectProperty {

	private MetaGridRow row = null;

	RowTargetFieldsDependencyValue(IPropertyObject o, AbstractMetaObject metaObject) {
		// No editor factory is given, since this value is only read and written, never edited
		// directly.
		super(null, o);
		this.row = (MetaGridRow) metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// The value must not be null, since toString is called on it directly.
		this.row.setTarget(value.toString());
	}

	@Override
	public final Object getValue() {
		return this.row.getTarget();
	}
}
