/*
 * Property-sheet adapter for the visible-dependency string on the MetaComponent returned by
 * o.getMetaObject(). It passes null as the editor factory to its superclass.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;

final class VisibleDependencyProperty extends BaseComponentProperty {
	private BaseDesignComponent2 designComponent;

	VisibleDependencyProperty(BaseDesignComponent2 designComponent, BaseDesignComponent2 designComp) {
		super(null, designComp);
		this.designComponent = designComponent;
	}

	/**
	 * A null value is stored as an empty string rather than null.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaComponent) this.o.getMetaObject())
				.setVisibleDependency(value == null ? "" : value.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaComponent) this.o.getMetaObject()).getVisibleDependency();
	}
}
