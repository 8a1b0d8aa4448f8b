/*
 * Edits whether a list view column wraps its text, stored as a boolean on the column metadata.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

final class ListViewColumnWrapTextProperty extends AbstractObjectProperty {
	private DesignListViewColumn listViewColumn = null;

	ListViewColumnWrapTextProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject object) {
		super(propertyEditorFactory, object);
		// Casting here makes a wrong object type fail when the property is built.
		this.listViewColumn = (DesignListViewColumn) this.o;
	}

	/**
	 * Only "true" in any letter case turns wrapping on; "false", "" or "1" turn it off, and a null
	 * value fails on toString.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaListViewColumn) this.listViewColumn.getMetaObject()).setWrapText(Boolean.parseBoolean(value.toString()));
	}

	@Override
	public final Object getValue() {
		return ((MetaListViewColumn) this.listViewColumn.getMetaObject()).isWrapText();
	}

}
