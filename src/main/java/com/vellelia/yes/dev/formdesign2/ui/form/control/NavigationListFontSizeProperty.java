/*
 * Connects a property editor to the font size of a MetaNavigationList's list row, with an empty
 * entry meaning that no size is set.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationList;

final class NavigationListFontSizeProperty extends BaseComponentProperty {
	private DesignNavigationList2 navigationList;

	NavigationListFontSizeProperty(DesignNavigationList2 navigationList2, IPropertyEditorFactory editorFactory, BaseDesignComponent2 propObj) {
		super(editorFactory, propObj);
		this.navigationList = navigationList2;
	}

	/**
	 * An empty text stores -1 instead of being converted, while other text is converted with
	 * TypeConvertor.toInteger; for example "12" stores 12 and "" stores -1. Both branches go
	 * through ensureListRow.
	 */
	@Override
	public final void setValue(Object value) {
		MetaNavigationList meta = (MetaNavigationList) this.o.getMetaObject();
		if (!TypeConvertor.toString(value).isEmpty()) {
			meta.ensureListRow().setFontSize(TypeConvertor.toInteger(value));
		}
		else {
			meta.ensureListRow().setFontSize(-1);
		}
	}

	/**
	 * Returns null rather than an empty string when there is no list row, unlike the color
	 * properties; otherwise the row's stored size, which may be -1.
	 */
	@Override
	public final Object getValue() {
		MetaNavigationList meta = (MetaNavigationList) this.o.getMetaObject();
		if (meta.getListRow() == null) {
			return null;
		}
		return meta.getListRow().getFontSize();
	}

}
