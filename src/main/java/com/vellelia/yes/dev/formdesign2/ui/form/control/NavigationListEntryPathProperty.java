/*
 * Connects a property editor to the entry path string of a MetaNavigationList.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationList;

final class NavigationListEntryPathProperty extends BaseComponentProperty {
	private DesignNavigationList2 navigationList;

	NavigationListEntryPathProperty(DesignNavigationList2 navigationList2, IPropertyEditorFactory editorFactory, BaseDesignComponent2 propObj) {
		super(editorFactory, propObj);
		this.navigationList = navigationList2;
	}

	/**
	 * TypeConvertor.toString normalises the editor's value to text before it is stored, instead of
	 * casting it, so non-String values are accepted.
	 */
	@Override
	public final void setValue(Object value) {
		MetaNavigationList meta = (MetaNavigationList) this.o.getMetaObject();
		meta.setEntryPath(TypeConvertor.toString(value));
	}

	/**
	 * Returns the stored path exactly as getEntryPath gives it, with no conversion.
	 */
	@Override
	public final Object getValue() {
		MetaNavigationList meta = (MetaNavigationList) this.o.getMetaObject();
		return meta.getEntryPath();
	}

}
