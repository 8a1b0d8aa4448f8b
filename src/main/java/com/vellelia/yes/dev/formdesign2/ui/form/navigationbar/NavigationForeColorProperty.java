/*
 * Exposes the navigation bar's foreground color as an editable design property. Both methods work
 * directly on the MetaNavigationBar behind the designed component o, so the value is kept only in
 * that metadata and nothing is cached here.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.navigationbar;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaNavigationBar;

final class NavigationForeColorProperty extends BaseComponentProperty {

	private DesignNavigationBar2 navigationBar = null;

	NavigationForeColorProperty(DesignNavigationBar2 navigationBar, IPropertyEditorFactory factory,
			BaseDesignComponent2 o) {
		super(factory, o);
		this.navigationBar = navigationBar;
	}

	public final void setValue(Object value) {
		// The cast requires o to wrap a MetaNavigationBar; any other meta type throws
		// ClassCastException.
		MetaNavigationBar meta = (MetaNavigationBar) this.o.getMetaObject();
		// Any editor value is stored in its string form.
		meta.setForeColor(TypeConvertor.toString(value));
	}

	public final Object getValue() {
		MetaNavigationBar metaNavigationBar = (MetaNavigationBar) this.o.getMetaObject();
		return metaNavigationBar.getForeColor();
	}

}
