/*
 * Binds a property sheet entry to the prompt text of the MetaListView given at construction,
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
 * Text a list view shows when it has no rows.
 */
final class ListViewPromptTextEditor extends AbstractObjectProperty {

	private MetaListView node = null;

	ListViewPromptTextEditor(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		// metaObject must be a MetaListView, or this cast throws at construction.
		this.node = (MetaListView) metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// Any editor value is turned into text by TypeConvertor.toString before it is stored.
		this.node.setPromptText(TypeConvertor.toString(value));
	}

	@Override
	public final Object getValue() {
		return this.node.getPromptText();
	}
}
