/*
 * Connects a property editor to the column count of a MetaNavigationList.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationList;

final class NavigationListColumnCountProperty extends BaseComponentProperty {
	private DesignNavigationList2 navigationList;

	NavigationListColumnCountProperty(DesignNavigationList2 navigationList2, IPropertyEditorFactory editorFactory, BaseDesignComponent2 propObj) {
		super(editorFactory, propObj);
		this.navigationList = navigationList2;
	}

	/**
	 * TypeConvertor.toInteger turns the editor's value into an integer, so the editor may hand
	 * over a number in a form TypeConvertor accepts rather than an Integer.
	 */
	@Override
	public final void setValue(Object value) {
		MetaNavigationList meta = (MetaNavigationList) this.o.getMetaObject();
		meta.setColumnCount(TypeConvertor.toInteger(value));
	}

	/**
	 * Returns the stored count as getColumnCount gives it, without any conversion back.
	 */
	@Override
	public final Object getValue() {
		MetaNavigationList meta = (MetaNavigationList) this.o.getMetaObject();
		return meta.getColumnCount();
	}

}
