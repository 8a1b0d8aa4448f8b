/*
 * Exposes the icon of the navigation bar's right button as an editable property. The setter
 * creates the right button metadata if none exists, and the getter never creates it. Reading a bar
 * without a right button therefore leaves its metadata unchanged.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.navigationbar;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaNavigationBar;
import com.vellelia.yigo.meta.form.MetaNavigationBarRightButton;

final class NavigationRightButtonIconProperty extends BaseComponentProperty {

	private DesignNavigationBar2 navigationBar = null;

	NavigationRightButtonIconProperty(DesignNavigationBar2 navigationBar, IPropertyEditorFactory factory,
			BaseDesignComponent2 o) {
		super(factory, o);
		this.navigationBar = navigationBar;
	}

	public final void setValue(Object value) {
		MetaNavigationBar meta = (MetaNavigationBar) this.o.getMetaObject();
		// The right button is created lazily on the first icon write, so an icon can be set on a
		// bar that had no right button.
		if (meta.getRightButton() == null) {
			meta.setRightButton(new MetaNavigationBarRightButton());
		}
		meta.getRightButton().setIcon(TypeConvertor.toString(value));
	}

	public final Object getValue() {
		MetaNavigationBar metaNavigationBar = (MetaNavigationBar) this.o.getMetaObject();
		// With no right button, the getter reports an empty string instead of null and does not
		// create the button.
		if (metaNavigationBar.getRightButton() == null) {
			return "";
		}
		return metaNavigationBar.getRightButton().getIcon();
	}

}
