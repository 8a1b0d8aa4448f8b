package com.vellelia.yes.dev.formdesign2.ui.form.navigationbar;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaNavigationBarItem;

final class NavigationItemKeyProperty extends AbstractObjectProperty {

	private DesignNavigationBarItem2 ownerItem = null;
	private DesignNavigationBarItem2 item = null;

	NavigationItemKeyProperty(DesignNavigationBarItem2 ownerItem, IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
		this.ownerItem = ownerItem;
		this.item = (DesignNavigationBarItem2) this.o;
	}

	/**
	 * Keeps the bar's set of item keys in step with this item's key. A key already in the set is
	 * not applied; a prompt is shown unless it is this item's own key.
	 */
	public final void setValue(Object value) {
		String key = TypeConvertor.toString(value);
		DesignNavigationBarItem2 item = (DesignNavigationBarItem2) this.o;
		DesignNavigationBar2 navigationBar = item.getNavigation();
		if (navigationBar.getItemKeys().contains(key)) {
			if (!key.equals(item.getKey()))
				DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "KeyRepeate"));
			return;
		} else
			navigationBar.getItemKeys().add(key);

		// The old key leaves the set after the new one is added.
		navigationBar.getItemKeys().remove(item.getKey());
		MetaNavigationBarItem meta = (MetaNavigationBarItem) item.getMetaObject();
		meta.setKey(key);
	}

	public final Object getValue() {
		MetaNavigationBarItem metaItem = (MetaNavigationBarItem) this.item.getMetaObject();
		return metaItem.getKey();
	}

}
