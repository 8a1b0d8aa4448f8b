/*
 * Edits the vertical alignment of a list view column, converting between the editor's text and the
 * VAlignment value kept in the column's MetaFormat. Writes go through ensureFormat, while reads
 * accept a column with no format.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.VAlignment;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

final class ListViewColumnVAlignProperty extends AbstractObjectProperty {
	private DesignListViewColumn listViewColumn = null;

	ListViewColumnVAlignProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject object) {
		super(propertyEditorFactory, object);
		this.listViewColumn = (DesignListViewColumn) this.o;
	}

	@Override
	public final void setValue(Object value) {
		final MetaListViewColumn metaListViewColumn = (MetaListViewColumn) this.listViewColumn.getMetaObject();
		// Parses the text with VAlignment.parse before storing it on the format.
		metaListViewColumn.ensureFormat().setVAlign(VAlignment.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
		final MetaListViewColumn metaListViewColumn = (MetaListViewColumn) this.listViewColumn.getMetaObject();
		MetaFormat metaFormat = metaListViewColumn.getMetaFormat();
		// Without a format the value 1 is formatted, unlike the horizontal alignment property,
		// which falls back to 0.
		return VAlignment.toString(metaFormat == null ? 1 : metaFormat.getVAlign());

	}

}
