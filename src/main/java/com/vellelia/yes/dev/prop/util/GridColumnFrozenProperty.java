/*
 * Edits the frozen flag of a grid column directly on its MetaGridColumn, with no intermediate
 * object.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

final class GridColumnFrozenProperty extends AbstractObjectProperty {
	private AbstractMetaObject metaObject;

	GridColumnFrozenProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject = metaObject;
	}

	@Override
	public final void setValue(Object value) {
		MetaGridColumn column = (MetaGridColumn) this.metaObject;
		// Boolean.parseBoolean yields true only for "true" in any letter case; every other text,
		// including "1" or "yes", stores false.
		column.setFrozen(Boolean.parseBoolean(value.toString()));
	}

	@Override
	public final Object getValue() {
		// Returned as a boxed Boolean, not as text.
		return ((MetaGridColumn) this.metaObject).isFrozen();
	}
}
