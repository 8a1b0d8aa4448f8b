/*
 * Exposes the "more" entry of a rotator list as an object property. setValue either stores a
 * MetaMoreItem on the list or clears it. getValue returns whatever item the list currently holds,
 * which can be null.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaMoreItem;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotatorList;

/**
 * 更多项
 *
 */
final class RotatorListMoreItemProperty extends BaseComponentProperty {

	/**
	 * List whose more item is edited, cast to MetaRotatorList each time.
	 */
	private MetaComponent component;
	
	RotatorListMoreItemProperty(IPropertyEditorFactory editorFactory, BaseDesignComponent2 o, MetaComponent component) {
		super(editorFactory, o);
		this.component = component;
	}

	/**
	 * A null value clears the more item, and so does an item whose content is null or empty, so an
	 * item without content never stays on the list. Any other value must be a MetaMoreItem and is
	 * stored as that same object.
	 */
	@Override
	public final void setValue(Object value) {
		MetaRotatorList rotatorList = (MetaRotatorList) this.component;
		if (value == null) {
			rotatorList.setMoreItem(null);
		} else {
			MetaMoreItem moreItem = (MetaMoreItem) value;
			String moreContent = moreItem.getContent();
			if (moreContent == null || moreContent.isEmpty()) {
				rotatorList.setMoreItem(null);
				return;
			}
			rotatorList.setMoreItem(moreItem);
		}
	}

	@Override
	public final Object getValue() {
		MetaRotatorList rotatorList = (MetaRotatorList) this.component;
		return rotatorList.getMoreItem();
	}

}
