/*
 * Edits the style of the separator line between list view rows as a string on the row. The setter
 * converts with TypeConvertor.toString and writes through ensureRow(). The getter returns "" when
 * the list view has no row.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;

// ListView属性“行分隔线样式”
final class ListViewSeparatorStyleProperty extends BaseComponentProperty {

	ListViewSeparatorStyleProperty(IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 component) {
		super(propertyEditorFactory, component);
	}
	
	@Override
	public final void setValue(Object value) {
		((MetaListView)this.o.getMetaObject()).ensureRow().setSeparatorStyle(TypeConvertor.toString(value));
	}

	@Override
	public final Object getValue() {
		MetaListView temp = ((MetaListView)this.o.getMetaObject());
		// A missing row reads as an empty style string rather than failing on null.
		if(temp.getRow() == null) return "";
		return temp.getRow().getSeparatorStyle();
	}
}
