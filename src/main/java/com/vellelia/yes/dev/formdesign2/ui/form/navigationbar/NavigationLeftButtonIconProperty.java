/*
 * Exposes the icon of the navigation bar's left button as an editable property. The setter creates
 * the left button metadata if none exists, and the getter never creates it. Reading a bar without
 * a left button therefore leaves its metadata unchanged.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.navigationbar;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaNavigationBar;
import com.vellelia.yigo.meta.form.MetaNavigationBarLeftButton;

final class NavigationLeftButtonIconProperty extends BaseComponentProperty {

	private DesignNavigationBar2 navigationBar = null;

	NavigationLeftButtonIconProperty(DesignNavigationBar2 navigationBar, IPropertyEditorFactory factory,
			BaseDesignComponent2 o) {
		super(factory, o);
		this.navigationBar = navigationBar;
	}

	public final void setValue(Object value) {
		MetaNavigationBar meta = (MetaNavigationBar) this.o.getMetaObject();
		// The left button is created lazily on the first icon write, so an icon can be set on a
		// bar that had no left button.
		if (meta.getLeftButton() == null) {
			meta.setLeftButton(new MetaNavigationBarLeftButton());
		}
		meta.getLeftButton().setIcon(TypeConvertor.toString(value));
	}

	public final Object getValue() {
		MetaNavigationBar metaNavigationBar = (MetaNavigationBar) this.o.getMetaObject();
		// With no left button, the getter reports an empty string instead of null and does not
		// create the button.
		if (metaNavigationBar.getLeftButton() == null) {
			return "";
		}
		return metaNavigationBar.getLeftButton().getIcon();
	}

}
