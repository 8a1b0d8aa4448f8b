/*
 * Binds a property sheet entry to the item animation setting of the MetaListView given at
 * construction, storing edits on that list view and reading them back.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;

/**
 * Animation of the items of a list view.
 */
final class ListViewItemAnimEditor extends AbstractObjectProperty {

	private MetaListView node = null;

	ListViewItemAnimEditor(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		// metaObject must be a MetaListView, or this cast throws at construction.
		this.node = (MetaListView) metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// Any editor value is turned into text by TypeConvertor.toString before it is stored.
		this.node.setItemAnim(TypeConvertor.toString(value));
	}

	@Override
	public final Object getValue() {
		return this.node.getItemAnim();
	}
}
