/*
 * Connects a property editor to the all-entry-filter flag of a MetaNavigationList.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationList;

final class NavigationListAllEntryFilterProperty extends BaseComponentProperty {
	private DesignNavigationList2 navigationList;

	NavigationListAllEntryFilterProperty(DesignNavigationList2 navigationList2, IPropertyEditorFactory editorFactory, BaseDesignComponent2 propObj) {
		super(editorFactory, propObj);
		this.navigationList = navigationList2;
	}

	/**
	 * The incoming value goes through TypeConvertor.toBoolean so the editor may hand over a
	 * Boolean or another form that TypeConvertor accepts, rather than requiring the exact type.
	 */
	@Override
	public final void setValue(Object value) {
		MetaNavigationList meta = (MetaNavigationList) this.o.getMetaObject();
		meta.setAllEntryFilter(TypeConvertor.toBoolean(value));
	}

	/**
	 * Returns the flag straight from isAllEntryFilter, without converting it.
	 */
	@Override
	public final Object getValue() {
		MetaNavigationList meta = (MetaNavigationList) this.o.getMetaObject();
		return meta.isAllEntryFilter();
	}

}
