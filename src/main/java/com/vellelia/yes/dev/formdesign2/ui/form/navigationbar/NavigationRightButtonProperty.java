/*
 * Edits the script of the navigation bar's right button. The setter takes a MetaBaseScript and
 * copies its content, type and run type into the bar's right button, creating the button first if
 * needed. The getter hands back the button object itself.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.navigationbar;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaNavigationBar;
import com.vellelia.yigo.meta.form.MetaNavigationBarRightButton;

final class NavigationRightButtonProperty extends BaseComponentProperty {

	private DesignNavigationBar2 navigationBar = null;

	NavigationRightButtonProperty(DesignNavigationBar2 navigationBar, IPropertyEditorFactory factory,
			BaseDesignComponent2 o) {
		super(factory, o);
		this.navigationBar = navigationBar;
	}

	public final void setValue(Object value) {
		// The value must be a MetaBaseScript; any other type throws ClassCastException.
		MetaBaseScript item = (MetaBaseScript) value;
		MetaNavigationBar meta = (MetaNavigationBar) this.o.getMetaObject();
		if (meta.getRightButton() == null) {
			meta.setRightButton(new MetaNavigationBarRightButton());
		}
		// The three fields are copied into the existing button rather than replacing it, so its
		// icon, set by the icon property, is kept after a script edit.
		meta.getRightButton().setContent(item.getContent());
		meta.getRightButton().setType(item.getType());
		meta.getRightButton().setRunType(item.getRunType());
	}

	public final Object getValue() {
		MetaNavigationBar metaNavigationBar = (MetaNavigationBar) this.o.getMetaObject();
		// Returns the live button object, or null when the bar has none. The icon getter returns
		// an empty string in that case.
		return metaNavigationBar.getRightButton();
	}

}
