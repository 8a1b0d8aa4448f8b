/*
 * Makes a new CheckListBoxEditor for each property but hands every editor the same provider
 * object. So all editors from one factory read their items from one source, and the edited object
 * and property are not used.
 */
package com.vellelia.yes.design.basis.prop.editor.factory;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.prop.editor.CheckListBoxEditor;

/**
 * Check-list editors that all draw their items from the one provider passed in.
 */
public class CheckListBoxEditorFactory<T> implements IPropertyEditorFactory {

	private IComboItemsProvider<T> items = null;

	public CheckListBoxEditorFactory(IComboItemsProvider<T> items) {
		this.items = items;
	}

	@Override
	public AbstractPropEditor newEditor(IPropertyObject obj, Property prop) {
		return new CheckListBoxEditor<T>(this.items);
	}

	/**
	 * Exposes the shared provider to callers that need the same items.
	 */
	public IComboItemsProvider<T> getItems() {
		return items;
	}
}
