package com.vellelia.yes.design.basis.prop.editor.factory;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.prop.editor.ComboBoxEditor;

/**
 * Combo-box editors share one item provider, and each new editor is wired to the edited object.
 * With isNeedNew, typed keys that match no item are kept as new values.
 */
public class ComboBoxPropEditorFactory<T> implements IPropertyEditorFactory {

	private IComboItemsProvider<T> items = null;

	private boolean isNeedNew = false;

	public ComboBoxPropEditorFactory(IComboItemsProvider<T> items) {
		this(items, false);
	}

	public ComboBoxPropEditorFactory(IComboItemsProvider<T> items, boolean isNeedNew) {
		this.items = items;
		this.isNeedNew = isNeedNew;
	}

	@Override
	public AbstractPropEditor newEditor(IPropertyObject obj, Property prop) {
		// The items provider is shared by every editor made here; isNeedNew is passed to each one.
		ComboBoxEditor<T> comboBox = new ComboBoxEditor<T>(this.items, this.isNeedNew);
		// Each editor is bound to this call's object and property before it is returned.
		comboBox.eventHandler(obj, prop);
		return comboBox;
	}

	public IComboItemsProvider<T> getItems() {
		return items;
	}
}
