/*
 * Exposes whether the navigation bar has a left button as an editable design property. The setter
 * writes into the MetaNavigationBar behind o, and the getter reads from it, so the flag is kept
 * only in that metadata.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.navigationbar;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaNavigationBar;

final class NavigationHasLeftButtonProperty extends BaseComponentProperty {

	private DesignNavigationBar2 navigationBar = null;

	NavigationHasLeftButtonProperty(DesignNavigationBar2 navigationBar, IPropertyEditorFactory factory,
			BaseDesignComponent2 o) {
		super(factory, o);
		this.navigationBar = navigationBar;
	}

	public final void setValue(Object value) {
		MetaNavigationBar meta = (MetaNavigationBar) this.o.getMetaObject();
		// The flag is stored as a string, not as a boolean.
		meta.setHasLeftButton(TypeConvertor.toString(value));
	}

	public final Object getValue() {
		MetaNavigationBar metaNavigationBar = (MetaNavigationBar) this.o.getMetaObject();
		// Returns the stored value as it is, with no conversion back to a boolean.
		return metaNavigationBar.getHasLeftButton();
	}

}
