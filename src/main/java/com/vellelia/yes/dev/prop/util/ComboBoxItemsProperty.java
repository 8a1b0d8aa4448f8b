/*
 * Binds a combo box's item list to a property editor and gives it a text form. setValue and
 * getValue pass the MetaListBoxItemCollection through unchanged, and toString builds a flat
 * summary of the same collection read from the properties at call time.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

final class ComboBoxItemsProperty extends AbstractObjectProperty {
	ComboBoxItemsProperty(IPropertyEditorFactory editorFactory, IPropertyObject object) {
		super(editorFactory, object);
	}

	@Override
	public final void setValue(Object object) {
		// Null clears the items. Any other value must be a MetaListBoxItemCollection, or the cast
		// throws ClassCastException.
		if (object == null) {
			((MetaComboBoxProperties) super.getProperties(o)).setItems(null);
		} else {
			((MetaComboBoxProperties) super.getProperties(o)).setItems((MetaListBoxItemCollection) object);
		}
	}

	@Override
	public final Object getValue() {
		return ((MetaComboBoxProperties) super.getProperties(o)).getItems();
	}

	/**
	 * Writes the key, caption and value of each item in order, each followed by a semicolon. For
	 * example, items with key a, caption A, value 1 and key b, caption B, value 2 give
	 * "a;A;1;b;B;2;". A null collection or an empty one gives an empty string.
	 */
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();

		MetaListBoxItemCollection items = ((MetaComboBoxProperties) super.getProperties(o)).getItems();
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				MetaDefaultItem metaItem = items.get(i);
				builder.append(metaItem.getKey()).append(";");
				builder.append(metaItem.getCaption()).append(";");
				builder.append(metaItem.getValue()).append(";");
			}
		}
		return builder.toString();
	}
}
