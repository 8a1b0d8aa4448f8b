/*
 * Exposes a navigation bar item's caption as an editable property. The designed item is read from
 * o once, in the constructor. Both methods then read and write the caption on that item's
 * MetaNavigationBarItem.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.navigationbar;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaNavigationBarItem;

final class NavigationItemCaptionProperty extends AbstractObjectProperty {

	private DesignNavigationBarItem2 ownerItem = null;
	private DesignNavigationBarItem2 item = null;

	NavigationItemCaptionProperty(DesignNavigationBarItem2 ownerItem, IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
		this.ownerItem = ownerItem;
		// The cast happens at construction, so o must already be a DesignNavigationBarItem2 here;
		// otherwise construction fails with ClassCastException.
		this.item = (DesignNavigationBarItem2) this.o;
	}

	public final void setValue(Object value) {
		MetaNavigationBarItem metaItem = (MetaNavigationBarItem) item.getMetaObject();
		// Any editor value is stored in its string form.
		metaItem.setCaption(TypeConvertor.toString(value));
	}

	public final Object getValue() {
		MetaNavigationBarItem metaItem = (MetaNavigationBarItem) this.item.getMetaObject();
		return metaItem.getCaption();
	}

}
