/*
 * Edits the background colour of list view rows, held as a string on the row. setValue reaches the
 * row through ensureRow() and converts the value with TypeConvertor.toString. getValue checks
 * getRow() and answers with an empty string when there is no row.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;

// ListView属性“背景颜色”
final class ListViewBackColorProperty extends BaseComponentProperty {
	
	ListViewBackColorProperty(IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 component) {
		super(propertyEditorFactory, component);
	}

	@Override
	public final void setValue(Object value) {
		((MetaListView)this.o.getMetaObject()).ensureRow().setBackColor(TypeConvertor.toString(value));
	}

	@Override
	public final Object getValue() {
		MetaListView temp = ((MetaListView)this.o.getMetaObject());
		// A missing row reads as "", which the editor shows as no colour set, instead of failing
		// on a null row.
		if(temp.getRow() == null) return"";
		return temp.getRow().getBackColor();
	}

}
