/*
 * Edits a grid column's visible-dependency string. This constructor takes no editor factory and
 * hands null to the superclass in its place.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

final class GridColumnVisibleDependencyProperty extends AbstractObjectProperty {
	private AbstractMetaObject metaObject;

	GridColumnVisibleDependencyProperty(IPropertyObject object, AbstractMetaObject metaObject) {
		super(null, object);
		this.metaObject = metaObject;
	}

	/**
	 * The value is converted with TypeConvertor.toString before being stored.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaGridColumn) this.metaObject).setVisibleDependency(TypeConvertor.toString(value));
	}

	@Override
	public final Object getValue() {
		// Returns the stored string unchanged, which may be null, with no empty-string fallback.
		return ((MetaGridColumn) this.metaObject).getVisibleDependency();
	}
}
