/*
 * Edits the number of rows per page of a list view. The setter parses the editor value's text into
 * an int, and the getter returns the stored count directly.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;

// ListView属性“分页行数”
final class ListViewPageRowCountProperty extends BaseComponentProperty {
	
	/**
	 * Meta object supplied separately from the design component; cast to MetaListView on each
	 * call.
	 */
	private MetaComponent component;

	ListViewPageRowCountProperty(IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 component, MetaComponent metaComponent) {
		super(propertyEditorFactory, component);
		this.component = metaComponent;
	}

	/**
	 * null becomes 0, and otherwise the text is parsed, so "20" stores 20. Non-numeric text such
	 * as "abc" throws NumberFormatException from Integer.parseInt.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaListView)this.component).setPageRowCount(value == null ? 0 : Integer.parseInt(value.toString()));
	}

	@Override
	public final Object getValue() {
		return ((MetaListView)this.component).getPageRowCount();
	}

}
