/*
 * Connects a property editor to the background color of a MetaNavigationList's list row, which is
 * stored on that row and not on the list itself.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationList;

final class NavigationListBackColorProperty extends BaseComponentProperty {
	private DesignNavigationList2 navigationList;

	NavigationListBackColorProperty(DesignNavigationList2 navigationList2, IPropertyEditorFactory editorFactory, BaseDesignComponent2 propObj) {
		super(editorFactory, propObj);
		this.navigationList = navigationList2;
	}

	/**
	 * Writes go through ensureListRow, so setting a color is the step that makes sure the row
	 * exists before the color is stored as text.
	 */
	@Override
	public final void setValue(Object value) {
		MetaNavigationList meta = (MetaNavigationList) this.o.getMetaObject();
		meta.ensureListRow().setBackColor(TypeConvertor.toString(value));
	}

	/**
	 * Reads use getListRow instead, so reading alone never goes through ensureListRow; when no row
	 * exists yet the editor sees an empty string.
	 */
	@Override
	public final Object getValue() {
		MetaNavigationList meta = (MetaNavigationList) this.o.getMetaObject();
		if (meta.getListRow() == null) {
			return "";
		}
		return meta.getListRow().getBackColor();
	}

}
