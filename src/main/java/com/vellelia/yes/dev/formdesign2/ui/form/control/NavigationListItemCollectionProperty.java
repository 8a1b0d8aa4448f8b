/*
 * Connects a property editor to the collection of navigation items held by a MetaNavigationList,
 * passing the collection object through without conversion.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationItemCollection;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationList;

final class NavigationListItemCollectionProperty extends BaseComponentProperty {
	private DesignNavigationList2 navigationList;

	NavigationListItemCollectionProperty(DesignNavigationList2 navigationList2, IPropertyEditorFactory editorFactory, BaseDesignComponent2 propObj) {
		super(editorFactory, propObj);
		this.navigationList = navigationList2;
	}

	/**
	 * The value is cast straight to MetaNavigationItemCollection, so the editor must supply that
	 * type or a ClassCastException is thrown.
	 */
	@Override
	public final void setValue(Object value) {
		MetaNavigationList meta = (MetaNavigationList) this.o.getMetaObject();
		meta.setItemCollection((MetaNavigationItemCollection) value);
	}

	/**
	 * Returns the collection object as getItemCollection gives it, not a text form.
	 */
	@Override
	public final Object getValue() {
		MetaNavigationList meta = (MetaNavigationList) this.o.getMetaObject();
		return meta.getItemCollection();
	}

}
