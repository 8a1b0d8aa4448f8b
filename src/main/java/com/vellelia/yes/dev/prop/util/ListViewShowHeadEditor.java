/*
 * Binds a property sheet entry to the show-head flag of the MetaListView given at construction,
 * storing edits on that list view and reading them back from it.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;

/**
 * Whether a list view shows its head.
 */
final class ListViewShowHeadEditor extends AbstractObjectProperty {

	private MetaListView node = null;

	ListViewShowHeadEditor(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		// metaObject must be a MetaListView, or this cast throws at construction.
		this.node = (MetaListView) metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// TypeConvertor.toBoolean turns the editor's value into the flag, so non-Boolean input is
		// accepted as well.
		this.node.setShowHead(TypeConvertor.toBoolean(value));
	}

	@Override
	public final Object getValue() {
		return this.node.isShowHead();
	}
}
