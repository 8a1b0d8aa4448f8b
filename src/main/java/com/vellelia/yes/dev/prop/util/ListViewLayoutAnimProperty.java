/*
 * Edits a list view's layout animation as a string held directly on the MetaListView, not on its
 * row. The value is converted with TypeConvertor.toString, and the getter returns the stored
 * string unchanged.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;

// ListView属性“布局动画”
final class ListViewLayoutAnimProperty extends BaseComponentProperty {
	
	/**
	 * Meta object supplied separately from the design component; cast to MetaListView on each
	 * access.
	 */
	private MetaComponent component;

	ListViewLayoutAnimProperty(IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 component, MetaComponent metaComponent) {
		super(propertyEditorFactory, component);
		this.component = metaComponent;
	}

	@Override
	public final void setValue(Object value) {
		((MetaListView) component).setLayoutAnim(TypeConvertor.toString(value));
	}

	@Override
	public final Object getValue() {
		return ((MetaListView) component).getLayoutAnim();
	}

}
