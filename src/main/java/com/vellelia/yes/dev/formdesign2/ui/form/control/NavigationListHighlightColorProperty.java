/*
 * Connects a property editor to the highlight color of a MetaNavigationList's list row, stored on
 * that row and not on the list.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationList;

final class NavigationListHighlightColorProperty extends BaseComponentProperty {
	private DesignNavigationList2 navigationList;

	NavigationListHighlightColorProperty(DesignNavigationList2 navigationList2, IPropertyEditorFactory editorFactory, BaseDesignComponent2 propObj) {
		super(editorFactory, propObj);
		this.navigationList = navigationList2;
	}

	/**
	 * Writing goes through ensureListRow, so setting a highlight color is the step that makes sure
	 * the row exists before the color is stored as text.
	 */
	@Override
	public final void setValue(Object value) {
		MetaNavigationList meta = (MetaNavigationList) this.o.getMetaObject();
		meta.ensureListRow().setHighlightColor(TypeConvertor.toString(value));
	}

	/**
	 * Reading uses getListRow and returns an empty string when no row exists yet, so merely
	 * showing the property never goes through ensureListRow.
	 */
	@Override
	public final Object getValue() {
		MetaNavigationList meta = (MetaNavigationList) this.o.getMetaObject();
		if (meta.getListRow() == null) {
			return "";
		}
		return meta.getListRow().getHighlightColor();
	}

}
