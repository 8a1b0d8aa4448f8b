/*
 * Edits a list view column's caption, casting the wrapped property object to DesignListViewColumn
 * on each call, so the object must be of that type.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class ListViewColumnCaptionProperty extends AbstractObjectProperty {

	ListViewColumnCaptionProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject object) {
		super(propertyEditorFactory, object);
	}

	@Override
	public final void setValue(Object value) {
		// Any value is turned into text via toString, so a null value fails here before the
		// caption changes.
		String caption = value.toString();
		((DesignListViewColumn) this.o).setCaption(caption);
	}

	@Override
	public final Object getValue() {
		return ((DesignListViewColumn) this.o).getCaption();
	}

}
