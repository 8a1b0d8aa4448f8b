/*
 * Binds a property sheet entry to the prompt row count of the MetaListView given at construction,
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
 * Number of prompt rows a list view shows; an empty value is 0.
 */
final class ListViewPromptRowCountEditor extends AbstractObjectProperty {

	private MetaListView node = null;

	ListViewPromptRowCountEditor(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		// metaObject must be a MetaListView, or this cast throws at construction.
		this.node = (MetaListView) metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// Null becomes 0 before conversion is tried; any other value goes through
		// TypeConvertor.toInteger, so "5" is stored as 5.
		this.node.setPromptRowCount(value == null ? 0 : TypeConvertor.toInteger(value));
	}

	@Override
	public final Object getValue() {
		return this.node.getPromptRowCount();
	}
}
