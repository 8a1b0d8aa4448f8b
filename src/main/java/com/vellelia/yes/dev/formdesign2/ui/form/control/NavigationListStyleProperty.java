/*
 * Connects a property editor to the display style of a MetaNavigationList, kept in the metadata as
 * a code but edited as its text name.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.NavigationListStyle;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationList;

final class NavigationListStyleProperty extends BaseComponentProperty {
	private DesignNavigationList2 navigationList;

	NavigationListStyleProperty(DesignNavigationList2 navigationList2, IPropertyEditorFactory editorFactory, BaseDesignComponent2 propObj) {
		super(editorFactory, propObj);
		this.navigationList = navigationList2;
	}

	/**
	 * The value is made text with TypeConvertor.toString and parsed with NavigationListStyle.parse
	 * to get the code that is stored.
	 */
	@Override
	public final void setValue(Object value) {
		MetaNavigationList meta = (MetaNavigationList) this.o.getMetaObject();
		meta.setStyle(NavigationListStyle.parse(TypeConvertor.toString(value)));
	}

	/**
	 * NavigationListStyle.toString maps the stored code back to its name, so the editor always
	 * gets text.
	 */
	@Override
	public final Object getValue() {
		MetaNavigationList meta = (MetaNavigationList) this.o.getMetaObject();
		return NavigationListStyle.toString(meta.getStyle());
	}

}
